/*
 * Runs the app's home screen: it wires the camera, history, circle, knowledge and personal
 * buttons, loops a lens-then-shutter animation, and on creation reads remote config, starts a DRM
 * server, binds the device and may schedule a retry check. Extras of type-tagged intents, whether
 * from launch or onNewIntent, are routed by handleIntentExtras to the matching screen while
 * resetting PushService notification counters. The static instance is set in onCreate and cleared
 * in onDestroy, and static helpers such as openResult launch screens through it. EventBus events
 * chain: UserInfoEvent and ImageRetryEvent become PushEvents that trigger a question-list fetch,
 * and a SelectedPostEvent uploads its images before a topic is created.
 */
package com.calsazo.education;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.google.gson.Gson;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.api.CircleApi;
import com.calsazo.education.api.LoginDialogHelper;
import com.calsazo.education.api.QuestionApi2;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.data.AnswerIndexDao;
import com.calsazo.education.data.AudioDao;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.data.ImageCacheStore;
import com.calsazo.education.event.ImageRetryEvent;
import com.calsazo.education.event.PushEvent;
import com.calsazo.education.event.SelectedPostEvent;
import com.calsazo.education.event.UserInfoEvent;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.AppUpdateHelper;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.QuestionModel;
import com.calsazo.education.model.UseSystemCameraModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.AdapterRefresher;
import com.calsazo.education.xmpp.PushService;
import com.calsazo.util.ActivityChecker;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;


public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = HomeActivity.class.getName();
    public static int counter = 0;
    /**
     * Set in onCreate after the views are wired and cleared first thing in onDestroy; static
     * helpers read it, so it is null before the first onCreate and after destruction.
     */
    static HomeActivity instance;
    /**
     * Filled from the remote use_system_camera_list parameter in onCreate; being a static set,
     * entries from each creation accumulate and duplicates collapse, and this class only ever adds
     * to it.
     */
    static HashSet<String> useSystemCameraModels = new HashSet<String>();

    /**
     * Passed to the login prompt so that onActivityResult can open the screen the user asked for
     * once login has succeeded.
     */
    private final int knowledgeRequestCode = 10001;
    private final int learnCircleRequestCode = 10002;
    private final int personalRequestCode = 10003;

    /**
     * Set at the end of onCreate so the onResume that directly follows creation skips the
     * auto-login attempt; onResume clears it, so every later resume tries auto-login.
     */
    boolean resumedFromCreate = false;
    /**
     * Read from the remote sina_redirect_url parameter in onCreate and replaced by a built-in
     * default when that parameter is empty.
     */
    public static String sinaRedirectUrl = "";

    /**
     * Set by startLensAnimation and startShutterAnimation respectively; each wraps an
     * AnimationDrawable together with this activity and is installed as the view's background
     * before start is called.
     */
    AdapterRefresher lensAnim;
    ImageView cameraShutter;
    AdapterRefresher shutterAnim;
    private ImageView cameraButton;
    private ImageView cameraLens;
    private TextView historyView;
    private ImageView knowledgeLogo;
    private ImageView meLogo;
    private ImageView learnCircleLogo;

    /**
     * Started in onCreate with its port handed to the application object, and stopped in
     * onDestroy.
     */
    private DRMServer drmServer;

    String pendingType = "";

    /**
     * A HomeHandler bound to this activity; onCreate may post a delayed message with what 4 and
     * onDestroy removes any still pending.
     */
    Handler handler = new HomeHandler(this);

    /**
     * Returns null before the first onCreate completes and after onDestroy, so callers must check
     * the result.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    public static void resetSession() {
        LoginDialogHelper.resetSession();
    }

    /**
     * Builds a Problem carrying only the image uuid, url and timestamp, then hands it to
     * openResult together with the push type.
     */
    private static void openProblemResult(String imgUuid, String img_url, long time_stamp, String type) {

        Problem problem = new Problem();
        problem.imgUuid = imgUuid;
        problem.timeStamp = time_stamp;
        problem.img_url = img_url;

        openResult(problem, type);
    }

    /**
     * Does nothing when no HomeActivity instance is alive. Before launching, it may clear the
     * cached result, marks the image read in the answer index and sets its cache status to 3.
     */
    public static void openResult(Problem problem, String type) {
        if (instance != null) {
            Intent intent = new Intent(instance, ResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("problem", problem);
            int relatedVersion = CacheManager.getRelatedVersion(instance, problem.imgUuid);

            // Related version 1 empties the cache column of this image's row in the ImageCache
            // provider and forces type "showNewAudio", overriding the caller's type; otherwise the
            // type is put only when non-empty, so ResultActivity may see no type extra at all.
            if (relatedVersion == 1) {
                Context context = instance;
                String imgUuid = problem.imgUuid;
                ContentValues values = new ContentValues();
                values.put("cache", "");
                String[] selectionArgs = {String.valueOf(imgUuid)};
                context.getContentResolver().update(ImageCache.Columns.URI, values, "image_uuid = ?", selectionArgs);

                bundle.putString("type", "showNewAudio");
            } else if (!TextUtils.isEmpty(type))
                bundle.putString("type", type);

            AnswerIndexDao.markRead(instance, problem.imgUuid);

            CacheManager.updateStatus(instance, problem.imgUuid, 3);

            intent.putExtras(bundle);
            startActivityWithFade(intent);
        }
    }

    /**
     * Launches through the static instance, so it must only be called while an instance is alive;
     * both transitions are platform fade animations.
     */
    private static void startActivityWithFade(Intent intent) {
        instance.startActivity(intent);
        instance.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Consumed once by request code 101 in onActivityResult and then cleared, so a later result
     * with the same code launches nothing.
     */
    public ComponentName pendingComponent = null;

    @Override
    public void openTitleDown() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode is ignored; each login request code resumes its target only if the user
        // is now logged in. Example: tapping the circle logo while logged out starts login with
        // 10002, and on return LearnCircleActivity opens if login succeeded.
        switch (requestCode) {
            case knowledgeRequestCode:
                if (AppPrefs.isLoggedIn(instance)) {
                    showKnowledgePoint();
                }
                break;
            case learnCircleRequestCode:
                if (AppPrefs.isLoggedIn(instance)) {
                    LearnCircleActivity.start(instance);
                }
                break;
            case personalRequestCode:
                if (AppPrefs.isLoggedIn(instance)) {
                    openPersonalSettings();
                }
                break;
            case 101: {
                if (pendingComponent != null) {
                    Intent intent = new Intent();
                    intent.setComponent(pendingComponent);
                    // NO_HISTORY keeps the launched screen off the back stack once the user leaves
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    pendingComponent = null;
                }
            }
            break;
        }
    }

    @Override
    public void initCustom(View titleCustomLayout) {

    }

    @Override
    public boolean titleClickable() {
        return false;
    }

    @Override
    public int titleRes() {
        return R.string.app_name;
    }

    @Override
    public int leftBtnRes() {
        return 0;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public void onLeftClicked() {
    }

    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * shows the exit hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean showActionBarLayout() {

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On first launch the guide screen replaces this one and the method returns before
        // registering with EventBus, setting instance or starting the DRM server.
        if (AppPrefs.isFirstLaunch(this)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.home);

        // Registers the onEventMainThread and onEventBackgroundThread methods below; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);

        cameraLens = (ImageView) findViewById(R.id.camera_lens);
        cameraShutter = (ImageView) findViewById(R.id.camera_shutter);
        cameraButton = (ImageView) findViewById(R.id.camera);
        historyView = (TextView) findViewById(R.id.histroy);
        learnCircleLogo = (ImageView) findViewById(R.id.learn_circle_logo);
        meLogo = (ImageView) findViewById(R.id.me_logo);
        knowledgeLogo = (ImageView) findViewById(R.id.knowledge_logo);

        learnCircleLogo.setOnClickListener(this);
        meLogo.setOnClickListener(this);
        knowledgeLogo.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        historyView.setOnClickListener(this);

        startLensAnimation();

        // Assigned only after the views and listeners exist, so static helpers that launch screens
        // through instance see a fully wired activity.
        instance = this;

        MobclickAgent.updateOnlineConfig(this);

        String updatePolicy = MobclickAgent.getConfigParams(this, "update_policy_new");

        String isxiaomichannel = MobclickAgent.getConfigParams(this, "isxiaomichannel");

        // The system-camera model list is read only when the remote isxiaomichannel parameter is
        // not "true".
        if (!isxiaomichannel.equals("true")) {

            String useSystemCameraList = MobclickAgent.getConfigParams(this, "use_system_camera_list");

            if (useSystemCameraList != null) {
                // A malformed JSON list is printed and ignored, leaving the set with whatever it
                // already held.
                try {
                    UseSystemCameraModel model = new Gson().fromJson(useSystemCameraList,
                            UseSystemCameraModel.class);
                    for (int i = 0; i < model.models.size(); ++i) {
                        useSystemCameraModels.add(model.models.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sinaRedirectUrl = MobclickAgent.getConfigParams(this, "sina_redirect_url");

        if (TextUtils.isEmpty(sinaRedirectUrl)) {
            sinaRedirectUrl = "http://redirect.example";
        }

        AppUpdateHelper.applyUpdatePolicy(this, updatePolicy);

        LoginDialogHelper.init(this);

        // Handles the launch intent's extras before resumedFromCreate is set, so a push that
        // opened the app is routed right away.
        handleIntentExtras();
        resumedFromCreate = true;

        showPromo();
        LoginDialogHelper.checkLogin(this);
        new TeacherApi(this).loadGradeList();
        ImageCacheStore.load(instance);

        // When prefs report the audio cache as expired at this moment, expired audio rows are
        // cleared and the expiry mark is reset to now, so the check passes again until the next
        // expiry.
        long now = System.currentTimeMillis();
        if (AppPrefs.isCacheExpired(this, now)) {
            AudioDao.clearExpired(this);
            AppPrefs.setCacheExpires(this, now);
        }

        // The DRM server's port is published on the application object so other components can
        // reach the local server.
        drmServer = new DRMServer();
        drmServer.start();
        EDUApplication.getInstance().setDrmPort(drmServer.getPort());

        // 距上次检查超过一天时，延迟一秒发送检查消息
        if (AppPrefs.isLoggedIn(getApplicationContext())) {
            long lastCheckTime = AppPrefs.getLastRetryCheckTime(getApplicationContext());

            long cur = System.currentTimeMillis();
            // A day is 24*60*60*1000 = 86,400,000 ms; for example, a last check 25 hours ago sends
            // message 4 one second later, while one 23 hours ago sends nothing. This runs only for
            // a logged-in user.
            if (cur - lastCheckTime > 24 * 60 * 60 * 1000) {
                Message msg = Message.obtain();
                msg.what = 4;
                handler.sendMessageDelayed(msg, 1000);
            }
        }

    }

    /**
     * Binds the current device only when AuthApi reports no pending requests (count zero or
     * below); the result goes to a HomeStateCallback holding this activity.
     */
    public final void showPromo() {
        int pending = AuthApi.getPendingCount();
        if (pending <= 0) {
            AuthApi authApi = new AuthApi(this);
            authApi.setListener(new HomeStateCallback(this));
            authApi.bindCurrentDevice(instance);
        }
    }

    /**
     * Wraps the lens frames in a HomeAnimationCallback bound to this activity, installs it as the
     * lens background and starts it.
     */
    final void startLensAnimation() {
        @SuppressWarnings("deprecation")
        AnimationDrawable back = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_lens_anim);

        lensAnim = new HomeAnimationCallback(this, back);

        cameraLens.setBackgroundDrawable(lensAnim);
        lensAnim.start();
    }

    /**
     * Same pattern for the shutter frames, wrapped in a HomeAnimationEndCallback.
     */
    final void startShutterAnimation() {
        @SuppressWarnings("deprecation")
        AnimationDrawable back = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_shutter_anim);

        shutterAnim = new HomeAnimationEndCallback(this, back);

        cameraShutter.setBackgroundDrawable(shutterAnim);
        shutterAnim.start();
    }

    /** The lens has run its frames: it gives way to the shutter. */
    final void hideAnimationView() {
        cameraLens.setVisibility(View.INVISIBLE);
        cameraShutter.setVisibility(View.VISIBLE);
    }

    /** The shutter has run its frames: the lens comes back for the next round. */
    @SuppressWarnings("deprecation")
    final void resetAnimationState() {
        cameraShutter.setVisibility(View.INVISIBLE);
        cameraShutter.setBackgroundDrawable(null);
        cameraLens.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleIntentExtras reads getIntent and would
        // otherwise re-handle the original launch intent.
        setIntent(intent);
        this.handleIntentExtras();
    }

    /**
     * Routes on the "type" extra; an intent without extras or with an unknown type does nothing,
     * and anything thrown inside a branch is caught below and reported with a toast.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String type = bundle.getString("type");
            String json = bundle.getString("json");
            int direction = bundle.getInt("direction");

            Logger.e("type2", type);
            try {
                // 答案推送
                if ("showResult".equals(type)) {
                    // Returns silently when the JSON or any link of result.question.image_id is
                    // missing, and that happens before the notification counter is reset.
                    PASingleModel answerModel = new Gson().fromJson(json, PASingleModel.class);
                    if (answerModel == null || answerModel.result == null
                            || answerModel.result.question == null || answerModel.result.question.image_id == null) {
                        return;
                    }

                    int notifyId = 10010;

                    PushService.setNotifyCount(notifyId, 0);

                    // pushCount was written into the intent when the notification was built; 1 or
                    // less opens the single result, more opens history. Example: a third pending
                    // answer carries pushCount 3, so HistoryActivity opens.
                    int count = bundle.getInt("pushCount");
                    if (count <= 1) {
                        QuestionModel questionModel = answerModel.result.question;
                        openProblemResult(questionModel.image_id, questionModel.image_path, questionModel.update_time,
                                type);

                    } else {
                        Intent historyIntent = new Intent(this, HistoryActivity.class);

                        startActivityWithFade(historyIntent);

                    }
                    // 音频推送
                } else if ("showNewAudio".equals(type)) {

                    int notifyId = bundle.getInt("notifyId");

                    PushService.setNotifyCount(notifyId, 0);
                    // The timestamp is the moment of handling, not one taken from the push, and
                    // the image URL is looked up from the local cache by uuid.
                    long timeStamp = System.currentTimeMillis();

                    String imgUuid = bundle.getString("image_id");
                    String imgUrl = CacheManager.getImageUrl(instance, imgUuid);

                    LoginDialogHelper.resetSession();

                    PushService.setNotifyCount(notifyId, 0);

                    // Only exactly 1 opens the single result; a missing pushCount reads as 0 and,
                    // like any count above 1, opens history.
                    if (bundle.getInt("pushCount") == 1) {
                        openProblemResult(imgUuid, imgUrl, timeStamp, type);
                    } else {
                        Intent historyIntent = new Intent(this, HistoryActivity.class);
                        startActivityWithFade(historyIntent);

                    }

                    // 摄像头推送
                } else if ("openCamera".equals(type)) {
                    AppUtils.openCamera(instance);

                } else if ("search_question".equals(type)) {
                    // Posts an active-push UserInfoEvent, which the background handler below turns
                    // into a PushEvent, then moves the whole task to the background.
                    String image_uuid = bundle.getString("image_id");
                    UserInfoEvent userInfoEvent = new UserInfoEvent(true, image_uuid, true);
                    EventBus.getDefault().post(userInfoEvent);
                    this.moveTaskToBack(true);

                } else if ("searchDelay".equals(type)) {
                    Problem problem = new Gson().fromJson(json, Problem.class);
                    UserInfoEvent userInfoEvent = new UserInfoEvent(false, problem.imgUuid, false);
                    EventBus.getDefault().post(userInfoEvent);

                } else if ("competion".equals(type)) {
                    // pushType 3040 maps to counter 10040 and section 2, and 3010 to 10041 and
                    // section 1; any other value leaves both at 0. Example: 3010 with a counter of
                    // 2 opens MessageListActivity on section 1; with 1 it resets the counter and
                    // opens the detail.
                    int pushType = bundle.getInt("pushType");
                    int section = 0;
                    int messageId = 0;
                    if (3040 == pushType) {
                        messageId = 10040;
                        section = 2;
                    } else if (3010 == pushType) {
                        messageId = 10041;
                        section = 1;
                    }

                    if (PushService.getNotifyCount(messageId) > 1) {
                        Intent toListIntent = new Intent(this, MessageListActivity.class);
                        toListIntent.putExtra("section", section);
                        startActivityWithFade(toListIntent);
                    } else {

                        PushService.setNotifyCount(messageId, 0);
                        String topicId = bundle.getString("topicId");
                        String userId = bundle.getString("userId");
                        Logger.e("topicId", topicId);
                        Logger.e("userId", userId);

                        Intent intentDetail = new Intent(this, AnswerDetailActivity.class);
                        intentDetail.putExtra("type", pushType);
                        intentDetail.putExtra("_id", topicId);
                        intentDetail.putExtra("author_id", userId);
                        // The same userId fills both author extras.
                        intentDetail.putExtra("topic_author_id", userId);
                        startActivityWithFade(intentDetail);
                    }

                } else if ("redPacket".equals(type)) {

                    Intent walletIntent = new Intent(this, AudioWalletActivity.class);
                    startActivity(walletIntent);

                } // 圈子精华贴
                else if ("hottopic".equals(type)) {
                    openCircleDetail(bundle.getString("topicId"));
                } // 运营相关
                else if ("openGG".equals(type)) {

                    // Decrements the 10050 counter without going below zero: 2 becomes 1, and 0
                    // stays 0.
                    int count = PushService.getNotifyCount(10050);
                    if (count > 0) {
                        count--;
                        PushService.setNotifyCount(10050, count);
                    }

                    String url = bundle.getString("imageUrl");
                    String title = bundle.getString("title");

                    Intent detailIntent = new Intent(this, OpsDetailActivity.class);

                    // 添加推送统计事件
                    MobclickAgent.onEvent(this, "Stroll_OpenBanner");
                    TCAgent.onEvent(this, "Stroll_OpenBanner");

                    detailIntent.putExtra("title", title);
                    detailIntent.putExtra("imageUrl", url);

                    startActivityWithFade(detailIntent);

                    // 更新
                } else if ("pushUpdate".equals(type)) {
                    Intent intentUp = new Intent(this, SettingActivity.class);
                    intentUp.putExtra("show_dlg", 1);
                    startActivityWithFade(intentUp);
                    // 聊天
                } else if ("pushChat".equals(type)) {
                    // Clears the stored chat notice before routing; a chatType other than "detail"
                    // or "list" opens nothing.
                    AppPrefs.setChatNotice(this, "");

                    String chatType = bundle.getString("chatType");

                    if (chatType.equals("detail")) {

                        String teacherId = bundle.getString("teacherId");
                        String studentId = bundle.getString("studentId");
                        String teacherOfferId = bundle.getString("teacherOfferId");
                        String teacherOfferType = bundle.getString("teacherOfferType");
                        String teacherOfferDesc = bundle.getString("teacherOfferDesc");

                        Intent intentChat = new Intent(this, InteractionStudyDetailActivity.class);
                        intentChat.putExtra("teacherId", teacherId);
                        intentChat.putExtra("studentId", studentId);
                        intentChat.putExtra("teacherOfferId", teacherOfferId);
                        intentChat.putExtra("teacherOfferType", teacherOfferType);
                        intentChat.putExtra("teacherOfferDesc", teacherOfferDesc);
                        startActivityWithFade(intentChat);

                    } else if (chatType.equals("list")) {
                        Intent intentList = new Intent(this, InteractionStudyListActivity.class);
                        startActivityWithFade(intentList);
                    }

                    // 圈子推送进入更多消息
                } else if ("pushEnterReply".equals(type)) {
                    // A logged-out user gets a login prompt with request code -1, which
                    // onActivityResult does not handle, so the reply screen is not reopened after
                    // login.
                    if (AppPrefs.isLoggedIn(this)) {
                        PushService.setNotifyCount(10070, 0);
                        if (bundle.getBoolean("isOneReply")) {
                            String topicId = bundle.getString("topicId");
                            openCircleDetail(topicId);
                        } else {

                            Intent intentList = new Intent(this, MessageListActivity.class);
                            intentList.putExtra("section", 3); // 进入圈子消息列表
                            startActivityWithFade(intentList);
                        }
                    } else {
                        ToastUtil.startLogin(this, false, -1);
                    }
                }
            } catch (Exception e) {
                // Catches JSON parse errors and anything else thrown by the branches above,
                // showing one generic toast.
                ToastUtil.show(this, "解析格式出现问题");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        EDUApplication application = EDUApplication.getInstance();
        // Re-creates the application's cache and service objects whenever their static instances
        // are null at resume time.
        if (EDUApplication.cacheInstance == null) {
            application.initCache();
        }
        if (EDUApplication.serviceInstance == null) {
            application.initService();
        }

        // Auto-login is attempted only on resumes that do not follow directly from onCreate, which
        // already ran checkLogin.
        if (!resumedFromCreate)
            LoginDialogHelper.tryAutoLogin(this, false);

        resumedFromCreate = false;

        AppFlags.resumeFlag = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared before anything else so static helpers stop launching through this activity; the
        // handler's pending message 4 is also removed so it cannot arrive after destruction.
        instance = null;

        EventBus.getDefault().unregister(this);

        if (drmServer != null) {
            drmServer.stop();
        }
        handler.removeMessages(4);

        super.onDestroy();
    }

    /**
     * Only type 3 is handled: an active push (activePush 1) logs two analytics events, then the
     * question list is fetched with a HomeImageRetryCallback bound to the image id.
     */
    public void onEventMainThread(PushEvent e) {
        switch (e.type) {
            case 3: {
                String imageId = e.imageId;
                boolean showScores = e.activePush == 1;

                if (showScores) {
                    MobclickAgent.onEvent(instance, "Sub_Result_ActivePush");
                    TCAgent.onEvent(instance, "Sub_Result_ActivePush");
                }

                QuestionApi2 api = new QuestionApi2(this);
                api.setListener(new HomeImageRetryCallback(this, imageId));
                Logger.e("search_question", "开始拉取");
                api.getQuestionList(true, "");
            }
            break;
        }

    }

    /**
     * Runs on an EventBus background thread and converts the boolean flag to 1 or 0; the posted
     * PushEvent reaches onEventMainThread(PushEvent).
     */
    public void onEventBackgroundThread(UserInfoEvent e) {

        PushEvent event = new PushEvent(e.imageId, e.activePush ? 1 : 0);
        EventBus.getDefault().post(event);
    }

    /**
     * Sleeping blocks the EventBus background thread for the whole delay; for example,
     * delaySeconds 5 waits 5000 ms and then posts a non-active PushEvent. If interrupted, it posts
     * at once.
     */
    public void onEventBackgroundThread(ImageRetryEvent e) {
        try {
            Thread.sleep(e.delaySeconds * 1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        PushEvent event = new PushEvent(e.imageId, 0);
        EventBus.getDefault().post(event);
    }

    // 答案推送到达时弹出通知，历史页在前台时立即取消
    final void showAnswerNotification(Object data) {
        PASingleModel model = (PASingleModel) data;
        // Nothing is posted unless the model's notifySound flag is set.
        if (model.notifySound) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            // With SINGLE_TOP and CLEAR_TOP, tapping the notification delivers to an existing
            // HomeActivity through onNewIntent instead of creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("type", "showResult");
            bundle.putString("json", new Gson().toJson(model));
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            int searchType = model.result.question.search_type;
            String text;
            int count;
            int notifyId;
            // Search type 200 increments counter 10010 and names the subject of the first answer,
            // looking up subject minus 1; any other type uses the no-answer text under id 10011
            // with count 0. Example: a second unread answer gives count 2, pushCount 2, so tapping
            // opens history.
            if (searchType == 200) {
                count = PushService.getNotifyCount(10010) + 1;
                PushService.setNotifyCount(10010, count);
                ClassModel classModel;
                String className;
                if (model.result.answers != null && model.result.answers.size() > 0
                        && (classModel = AppUtils.getClassModel(model.result.answers.get(0).subject - 1)) != null) {
                    className = classModel.getClassName();
                } else {
                    className = "";
                }
                String subjectName = TextUtils.isEmpty(className) ? "未知学科" : className;
                text = String.format(getString(R.string.push_find_answer), Integer.valueOf(count), subjectName);
                // When the count is 1, every "1" character in the text is replaced by the Chinese
                // numeral one.
                if (count == 1) {
                    text = text.replace("1", "一");
                }
                notifyId = 10010;
            } else {
                text = getString(R.string.push_no_answer);
                notifyId = 10011;
                count = 0;
            }
            bundle.putInt("pushCount", count);
            intent.putExtras(bundle);
            // The request code equals notifyId and FLAG_UPDATE_CURRENT is set, so a newer
            // notification with the same id replaces the extras, including pushCount, of the
            // earlier pending intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.app_name)).setContentText(text)
                    .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher).setTicker(text)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE).getNotification();
            UserInfo info = AppPrefs.getCurrentUser(this);
            // The custom raw sound is attached only when the current user's answer-voice setting
            // is on; otherwise only the default vibration applies.
            if (info != null && info.isQuestion_answer_voice_config()) {
                notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.msg_sound);
            }
            manager.notify(notifyId, notification);
            new ActivityChecker();
            // When the history screen is on top, the notification is withdrawn right after
            // posting, and the counter is reset only for the answer case (10010).
            if (ActivityChecker.isTopActivity(this, "HistoryActivity")) {
                manager.cancel(notifyId);
                if (searchType == 200) {
                    PushService.setNotifyCount(notifyId, 0);
                }
            }
            Logger.e("HomeAc", "id : " + notifyId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. A second press within 2000 ms finishes the activity; for
        // example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only re-arm the
        // timer and show the hint again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                long current = System.currentTimeMillis();
                if ((current - lastBackPressTime) < 2000) {
                    finish();
                } else {
                    lastBackPressTime = current;
                    ToastUtil.show(this, "再按一次返回键退出");
                }
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void onRequestStatus(int status) {
        // Statuses 3030, 3040, 3020 and 3010 reload scores on a live AnswerEarnScoresActivity,
        // directly on the caller's thread.
        if (3030 == status
                || 3040 == status
                || 3020 == status
                || 3010 == status) {
            AnswerEarnScoresActivity activity = AnswerEarnScoresActivity.getInstance();
            if (activity != null) {
                activity.loadScores(false);
            }

        }

        // The follow-up tasks go through runOnUiThread so they run on the main thread whatever
        // thread reports the status; 1040 also records the first bind.
        if (1040 == status) {
            AppPrefs.setFirstBind(this, true);
            runOnUiThread(new HomeResumeTask(this));
        } else if (1010 == status || 1020 == status)

        {
            runOnUiThread(new EnterCircleRefreshTask(this));

        } else if (4020 == status) {

            runOnUiThread(new InteractionRefreshTask(this));

        }
    }

    /**
     * Statuses 3030 and 2030 reload a live StoreActivity; any other status, or no live store
     * screen, does nothing.
     */
    public static void refreshStore(int status) {
        if (3030 == status || 2030 == status) {

            // 刷新商池
            StoreActivity activity = StoreActivity.getInstance();
            if (activity != null) {
                activity.reloadPage();
            }
        }
    }

    /**
     * Marks the detail as opened from a notification and logs the hot-post push event with both
     * analytics agents.
     */
    private void openCircleDetail(String topicId) {

        Intent intent = new Intent(instance, CircleDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("topic_id", topicId);
        extras.putBoolean("fromNotification", true);

        // 添加推送统计事件
        MobclickAgent.onEvent(instance, "PushEnter_HotPost");
        TCAgent.onEvent(instance, "PushEnter_HotPost");

        intent.putExtras(extras);
        startActivityWithFade(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // The history button needs no login; the circle and personal buttons pass their request
        // codes to login so onActivityResult can resume them, and the knowledge button checks
        // login inside showKnowledgePoint.
        switch (v.getId()) {
            case R.id.camera:
                // Repeated taps reported by isFastClickLong are ignored, including the analytics
                // events.
                if (!AppUtils.isFastClickLong()) {
                    MobclickAgent.onEvent(instance, "Sub_Cam_Open");
                    TCAgent.onEvent(instance, "Sub_Cam_Open");
                    AppUtils.openCamera(instance);
                }

                break;
            case R.id.histroy:
                startActivity(new Intent(this, HistoryActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.learn_circle_logo:
                if (!AppPrefs.isLoggedIn(instance)) {
                    ToastUtil.startLogin(instance, false, learnCircleRequestCode);
                } else {
                    LearnCircleActivity.start(instance);
                }
                break;
            case R.id.knowledge_logo:
                showKnowledgePoint();
                break;
            case R.id.me_logo:
                if (!AppPrefs.isLoggedIn(instance)) {
                    ToastUtil.startLogin(instance, false, personalRequestCode);
                } else {
                    openPersonalSettings();
                }
                break;

            case R.id.answer_iv: {
                TCAgent.onEvent(this, "Pre_Enter_Main");
                MobclickAgent.onEvent(this, "Pre_Enter_Main");

                // This login prompt uses request code -1, so the scores screen does not open
                // automatically after login.
                if (!AppPrefs.isLoggedIn(instance)) {
                    ToastUtil.startLogin(instance, false, -1);
                } else {
                    startActivity(new Intent(this, AnswerEarnScoresActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            default:
                break;
        }
    }

    /**
     * Shared by the knowledge button and the knowledgeRequestCode result, so both paths go through
     * the same login check.
     */
    private void showKnowledgePoint() {
        if (!AppPrefs.isLoggedIn(instance)) {
            ToastUtil.startLogin(instance, false, knowledgeRequestCode);
        } else {
            startActivity(new Intent(this, KnowledgePointActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void openPersonalSettings() {
        startActivity(new Intent(this, PersonalSettingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Creates the topic from the event's content and the uploaded ids collected so far; the
     * boolean flag is sent as "1" or "0", and the outcome goes to a HomePostCallback holding the
     * given context.
     */
    void submitImage(Context context, SelectedPostEvent e) {
        CircleApi circleApi = new CircleApi(this);
        circleApi.setListener(new HomePostCallback(this, context));
        circleApi.createTopic(e.content, "1", e.uploadedIds, (e.flag ? 1 : 0) + "");
    }

    /**
     * Acts only while e.index is below count. The path at the current index is replaced by its
     * compressed version before upload, and the HomeBindCallback receives the event, the total
     * count and the activity.
     */
    void uploadNextImage(int count, SelectedPostEvent e) {
        if (count > e.index) {
            e.imagePaths.set(e.index, AppUtils.compressImage(e.imagePaths.get(e.index)));

            HomeActivity context = HomeActivity.instance;

            String path = e.imagePaths.get(e.index);
            CircleApi circleApi = new CircleApi(this);
            circleApi.setListener(new HomeBindCallback(this, e, count, context));
            circleApi.uploadImageSilently(path, "3");
        }
    }

    /**
     * A null image list submits the topic directly. Otherwise the index and collected ids are
     * reset first so a reused event starts clean. Example: three paths start the upload at index
     * 0, while an empty list submits straight away.
     */
    public void onEventMainThread(SelectedPostEvent e) {
        Context context = HomeActivity.instance;

        if (e.imagePaths == null) {
            submitImage(context, e);
        } else {
            int count = e.imagePaths.size();
            e.index = 0;
            e.uploadedIds = "";

            if (count > 0) {
                uploadNextImage(count, e);
            } else {
                submitImage(context, e);
            }
        }

    }
}
