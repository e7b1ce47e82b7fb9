/*
 * Hosts a Cordova web page that shows the answers matched to one photographed problem, plus the
 * audio, whiteboard and exercise-book purchases tied to them. onCreate reads the intent extras to
 * pick one of four entry modes, and the mode decides which local HTML page loads and which nav
 * buttons show. Public methods that take a JSONArray read their arguments by position. Results go
 * back to the page through sendJavascript, as jQuery document triggers or direct function calls.
 * The answer slots 0 to 2 are shared state, as are the per-slot audio exercise lists and the
 * purchase fields audioId, payType and price, which each buy flow sets before checkPayAndCreate
 * and which notifyPaid later reads.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.google.gson.Gson;
import com.calsazo.education.api.AudioPurchase;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.api.ChargeApi;
import com.calsazo.education.api.QuestionApi;
import com.calsazo.education.data.AnswerIndexDao;
import com.calsazo.education.data.AnswerStore;
import com.calsazo.education.data.AudioDao;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.event.AudioListEvent;
import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CommentPostedEvent;
import com.calsazo.education.event.QuestionEvent;
import com.calsazo.education.event.UserInfoEvent;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.ShareHelper;
import com.calsazo.education.helper.WhiteBoardHelper;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UnReadModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ActionPopupWindow;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.education.xmpp.PushService;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends DroidGap implements DialogInterface.OnDismissListener {
    /**
     * Entry modes set once in onCreate from which intent extra is present; they choose the HTML
     * page, whether the right nav buttons are hidden and how getSearchResult gets its data.
     */
    private static int SOURCE_NORMAL = 1;
    private static int SOURCE_INTERACT = 2;
    private static int SOURCE_EXERCISE = 3;
    private static int SOURCE_NOTIFICATION = 4;
    TextView titleView = null;
    Problem problem = new Problem();
    boolean showRightButton = false;
    /**
     * Set to this in onCreate and onResume and cleared in onDestroy; dialog helpers check it and
     * its isFinishing state before showing anything.
     */
    public ResultActivity activeActivity = null;
    /**
     * Answer slot (0 to 2) the user last chose on the page, written by onAnswerIndex and used for
     * teacher requests, audio marks and the report in onDestroy.
     */
    private int currentIndex = 0;
    boolean waitingPayment = false;
    private Boolean needUserInfo = false;
    String logTag = "resultactivity";
    private String teacherId, questionId;
    String exercisesId;
    private String priceText;
    private String interactQuestionId;
    private int isFree = 0; // 练习册是否免费 1免费 0收费
    private boolean isMember = false; // 是否是会员
    /**
     * One holder per answer slot 0 to 2, filled by fillAudioExercises; onAnswerIndex treats a null
     * slot the same as a slot with zero exercises.
     */
    AnswerInfo[] resultHolders = new AnswerInfo[3];
    boolean canSubmitCorrection = true;
    private int sourceType;
    private ImageButton navLeftButton;
    ImageButton navRightButton;
    private ImageButton navRightTextButton;
    /**
     * Compared with currentIndex in onDestroy; the chosen question is reported to the server only
     * when the two differ.
     */
    private int cachedIndex;
    /**
     * Returned by loadAnswer as it stands at the moment of the call, so it holds whatever an
     * earlier answers callback stored, or null.
     */
    JSONObject cachedResponse;
    /**
     * Read by getSearchResult in exercise-book mode; while it is null that mode returns a null
     * result.
     */
    JSONObject resultJson;
    RelativeLayout audioExerciseLayout;
    TextView audioSetText;
    TextView audioEvaluationText;
    /**
     * Three lists created in onCreate, one per answer slot; fillAudioExercises clears and refills
     * the list for its slot in place.
     */
    ArrayList<ArrayList<AudioExerciseModel.AudioExercise>> audioExerciseLists;
    ArrayList<AudioExerciseModel.AudioExercise> currentAudioList;
    /**
     * Exercise lists keyed by the answer's questionId, so a QuestionEvent can look up the list for
     * a question without knowing its slot.
     */
    HashMap<String, ArrayList<AudioExerciseModel.AudioExercise>> audioExerciseMap;
    String audioId;
    int userCoin;
    int price;
    int payType;
    ActionPopupWindow menuPopup = null;
    AdapterView.OnItemClickListener menuItemClickListener = new MenuItemClickListener(this);
    /**
     * When set, the next onResume clears it and, if the user is logged in, calls notifyCurrentPay
     * to refresh the purchased audio state.
     */
    boolean pendingPay = false;
    /**
     * While true, checkPayAndCreate sends no new pay check.
     */
    boolean payInProgress = false;

    // 按题目整理音频练习, 每组第一条记录音频序号和类型, 其余为类型3
    static void fillAudioExercises(ResultActivity activity, int status, AudioExerciseModel model, HashMap map,
            int index) {
        // Flattens the per-question exercise groups into the list for one slot. In each non-empty
        // group, the first exercise gets the group's position as auidio_index and a type of 1 or
        // 2; every later one gets type 3. It also totals comment_count and the exercise count.
        // Example: groups A with 2 items, B empty and C with 1 item give A's head index 0, A's
        // second item type 3 and C's head index 2.
        Set<String> keys = model.result.keySet();
        ArrayList<AudioExerciseModel.AudioExercise> list = activity.audioExerciseLists.get(index);
        list.clear();
        int audioIndex = 0;
        int commentCount = 0;
        int exerciseCount = 0;
        for (String key : keys) {
            ArrayList<AudioExerciseModel.AudioExercise> exercises = model.result.get(key);
            if (exercises != null && exercises.size() > 0) {
                exerciseCount += exercises.size();
                for (int i = 0; i < exercises.size(); i++) {
                    AudioExerciseModel.AudioExercise exercise = exercises.get(i);
                    if (i == 0) {
                        exercise.auidio_index = audioIndex;
                        // With no type map, every group head is marked type 1; with a map, the
                        // head copies type 1 or 2 from the entry for its key, and any other type
                        // leaves the exercise's type unchanged.
                        if (map != null) {
                            AudioTypeInfo typeInfo = (AudioTypeInfo) map.get(key);
                            if (typeInfo.type == 1) {
                                exercise.type = 1;
                            } else if (typeInfo.type == 2) {
                                exercise.type = 2;
                            }
                        } else {
                            exercise.type = 1;
                        }
                    } else {
                        exercise.type = 3;
                    }
                    list.add(exercise);
                    commentCount += exercise.comment_count;
                }
            }
            // The position advances once per key, even for a null or empty group, so indices
            // follow key positions and not the count of groups added.
            audioIndex++;
        }
        activity.currentAudioList = list;
        activity.audioExerciseLists.set(index, list);
        // The stored answer for this slot supplies the questionId that keys audioExerciseMap; with
        // no stored answer, the list is not put in the map and the holder's questionId stays
        // empty.
        Answer answer = AnswerStore.loadAnswer(activity, activity.problem.imgUuid, index);
        String answerQuestionId = "";
        if (answer != null) {
            answerQuestionId = answer.questionId;
            activity.audioExerciseMap.put(answerQuestionId, list);
        }
        AnswerInfo holder = new AnswerInfo(activity);
        holder.status = status;
        holder.commentCount = commentCount;
        holder.exerciseCount = exerciseCount;
        holder.index = index;
        holder.questionId = answerQuestionId;
        // The slot's holder is replaced on every fill, then pushed to the UI so the exercise bar
        // reflects the new counts.
        activity.resultHolders[index] = holder;
        activity.notifyAnswer(holder);
    }

    static void loadAudioExercises(ResultActivity activity, int status, String questionId, HashMap map, int index) {
        // Only starts the fetch; status, type map and slot index are handed to the callback object
        // rather than used here.
        AudioPurchase audioPurchaseApi = new AudioPurchase(activity);
        audioPurchaseApi.setListener(new AudioExerciseCallback(activity, status, map, index));
        audioPurchaseApi.fetchAudioExercises(questionId);
    }

    static void notifyExercisePaid(ResultActivity activity, Boolean paied) {
        // Pay type 3 makes notifyPaid fire the exercisePaid event on the page.
        activity.notifyPaid(paied, 3);
    }

    static void loadAudioList(ResultActivity activity, String id) {
        AudioPurchase audioPurchaseApi = new AudioPurchase(activity);
        audioPurchaseApi.setListener(new AudioListCallback(activity, id));
        // Fetches the question's audios for this photo; the callback receives the question id it
        // was built with.
        audioPurchaseApi.fetchQuestionAudios(id, activity.problem.imgUuid);
    }

    static void notifyPaidByType(ResultActivity activity) {
        // Only pay types 1, 2 and 3 reach notifyPaid, and each forwards payType unchanged; pay
        // type 4 and others send nothing.
        if (activity.payType == 1) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        } else if (activity.payType == 2) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        } else if (activity.payType == 3) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        }
    }

    static void showMenu(ResultActivity activity, int type) {
        // Type 0 gives a one-entry menu and type 1 a two-entry menu; any other type opens it with
        // no entries. The icon list stays empty in every case.
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Integer> icons = new ArrayList<Integer>();
        if (type == 0) {
            items.add("");
        } else if (type == 1) {
            items.add("");
            items.add("");
        }
        // The popup is anchored under the right nav button, and its reference is kept in
        // menuPopup.
        activity.menuPopup = ActionPopupWindow.showAt(activity, activity.menuItemClickListener, items, icons, 0,
                activity.navRightButton);
    }

    static void openOwnedExerciseBook(ResultActivity activity, String questionId) {
        // Rapid repeat taps are dropped, so one tap opens one book screen.
        if (!AppUtils.isFastClick()) {
            Intent intent = new Intent(activity, AudioOwnedExerciseBookActivity.class);
            intent.putExtra("questionId", questionId);
            activity.startActivity(intent);
        }
    }

    static void requestData(ResultActivity activity) {
        QuestionApi api = new QuestionApi(activity);
        api.setListener(new DataCallback(activity));
        api.loadTotalGold();
    }

    static void showChargeDialog(ResultActivity activity) {
        if (activity.activeActivity != null && !activity.activeActivity.isFinishing()) {
            // The buy dialog gets the current purchase fields; the listener receives the outcome.
            AppUtils.showBuyDialog(activity.activeActivity, activity.audioId, activity.price, activity.payType,
                    new ChargeDialogListener(activity));
        }
    }

    static void showRechargeDialog(ResultActivity activity) {
        RechargeDialogCallback callback = new RechargeDialogCallback(activity);
        // The dialog is built unconditionally but shown only while the active activity exists and
        // is not finishing.
        ConfirmDialog dialog = new ConfirmDialog(activity, "", "", "目前的余额不足，请先充值", callback);
        if (activity.activeActivity != null && !activity.activeActivity.isFinishing()) {
            dialog.show();
        }
    }

    static void showDeleteDialog(ResultActivity activity) {
        if (activity.problem != null) {
            String imgUuid = activity.problem.imgUuid;
            DeleteDialogCallback callback = new DeleteDialogCallback(activity, imgUuid);
            ConfirmDialog dialog = new ConfirmDialog(activity,
                    activity.getResources().getString(R.string.cancel),
                    activity.getResources().getString(R.string.delete),
                    activity.getResources().getString(R.string.alert_delete), callback);
            // Shown only if this activity is not finishing, because showing a dialog over a
            // finishing activity's window fails.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    static void notifyPaidAfterCharge(ResultActivity activity) {
        // Same mapping as notifyPaidByType: pay types 1 to 3 forward to notifyPaid as is.
        if (activity.payType == 1) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        } else if (activity.payType == 2) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        } else if (activity.payType == 3) {
            activity.notifyPaid(Boolean.valueOf(true), activity.payType);
        }
    }

    static void showBuyWhiteboardDialog(ResultActivity activity) {
        int usercoin = AppPrefs.getTotalGold(activity);
        // Cleared before the dialog, so a previous pending-evaluation state does not carry into
        // this purchase.
        activity.waitingPayment = false;
        // The title shows the price and the stored balance, both in yuan, e.g. price 5 and balance
        // 12.
        String title = "" + activity.activeActivity.getResources().getString(R.string.buy_whiteboard_now)
                + "，消费" + activity.price + "元(钱包余额" + usercoin + "元)";
        BuyWhiteboardCallback callback = new BuyWhiteboardCallback(activity);
        if (activity.activeActivity != null && !activity.activeActivity.isFinishing()) {
            new ConfirmDialog(activity, "", "", title, callback).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page gets 30000 ms (30 s) to load before Cordova reports a timeout.
        super.setIntegerProperty("loadUrlTimeoutValue", 30000);
        super.setIntegerProperty("splashscreen", R.drawable.detail_bg);
        isMember = AppUtils.isTeacher(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_result_title_webview);
        navLeftButton = (ImageButton) findViewById(R.id.nav_left_btn_web);
        navRightButton = (ImageButton) findViewById(R.id.nav_right_btn);
        navRightTextButton = (ImageButton) findViewById(R.id.nav_right_txt);
        titleView = (TextView) findViewById(R.id.nav_title_tv);

        appView = (CordovaWebView) findViewById(R.id.webview);
        // From API 17 on, media in the page may start without a user tap, so audio explanations
        // can autoplay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            appView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        titleView.setText(getResources().getString(R.string.matched_result));
        navLeftButton.setOnClickListener(new NavLeftClickListener(this));
        navRightButton.setOnClickListener(new NavRightClickListener(this));
        navRightTextButton.setOnClickListener(new NavRightTextClickListener(this));
        audioExerciseLayout = (RelativeLayout) findViewById(R.id.layout_audio_exercise_set);
        audioSetText = (TextView) findViewById(R.id.tv_audio_exercise_set);
        audioEvaluationText = (TextView) findViewById(R.id.tv_audio_exercise_evaluation);
        audioExerciseLayout.setVisibility(View.GONE);
        // Runs before sourceType is set, so at this point every mode gets the normal-mode layout;
        // the exercise-book branch below hides the buttons itself.
        updateRightButtons();
        Bundle bundle = getIntent().getExtras();
        // Extras are tested in a fixed order, and the first key present wins; with none of the
        // three keys the activity uses normal mode and expects a Parcelable problem. getExtras
        // must not be null here.
        if (bundle.containsKey("fromInteract")) {
            sourceType = SOURCE_INTERACT;
            String image_id = bundle.getString("image_id");
            interactQuestionId = bundle.getString("question_id");
            problem.imgUuid = image_id;
            // Interaction mode has no Parcelable problem, so the default Problem gets the image id
            // and its cached URL.
            problem.img_url = CacheManager.getImageUrl(this, image_id);   // the photo, as refreshImage reads it
        } else if (bundle.containsKey("fromExerciseBook")) {
            sourceType = SOURCE_EXERCISE;
            teacherId = bundle.getString("teacher_id");
            questionId = bundle.getString("question_id");
            exercisesId = bundle.getString("exercises_id");
            priceText = bundle.getString("price");
            isFree = bundle.getInt("isFree", 0);
            navRightButton.setVisibility(View.GONE);
            navRightTextButton.setVisibility(View.GONE);
        } else if (bundle.containsKey("fromNotification")) {
            sourceType = SOURCE_NOTIFICATION;
            problem = bundle.getParcelable("problem");
            int fromNotification = bundle.getInt("fromNotification");
            // A fromNotification value of 1 marks the photo's answer as read and writes status 3
            // to its cache row before the page loads.
            if (fromNotification == 1) {
                AnswerIndexDao.markRead(ResultActivity.this, problem.imgUuid);
                CacheManager.updateStatus(ResultActivity.this, problem.imgUuid, 3);
            }
        } else {
            sourceType = SOURCE_NORMAL;
            problem = bundle.getParcelable("problem");
        }
        appView.setOnKeyListener(new WebViewKeyListener(this));
        audioExerciseLists = new ArrayList<ArrayList<AudioExerciseModel.AudioExercise>>();
        // The three slot lists must exist before the page loads, because fillAudioExercises
        // indexes into them by slot.
        for (int i = 0; i < 3; i++) {
            ArrayList<AudioExerciseModel.AudioExercise> audioExerciseList = new ArrayList<AudioExerciseModel.AudioExercise>();
            audioExerciseLists.add(audioExerciseList);
        }
        audioExerciseMap = new HashMap<String, ArrayList<AudioExerciseModel.AudioExercise>>();
        currentAudioList = new ArrayList<AudioExerciseModel.AudioExercise>();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Exercise and interaction modes each have their own page; normal and notification modes
        // share index.html.
        if (sourceType == SOURCE_EXERCISE) {
            loadUrl("file:///android_asset/www/exercise.html");
        } else if (sourceType == SOURCE_INTERACT) {
            loadUrl("file:///android_asset/www/interactive.html");
        } else {
            loadUrl("file:///android_asset/www/index.html");
        }
        activeActivity = this;
        // Dismisses the pending notification with id 10010 now that its result screen is open.
        PushService.cancelNotification(10010, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onEventMainThread(CommentPostedEvent event) {
        // After a successful comment post, the page gets evaluateSuccess with the current audioId.
        if (event.success) {
            JSONObject object = new JSONObject();
            try {
                object.put("", audioId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendJavascript("$(document).trigger('evaluateSuccess', [" + object + "]);");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event handler runs against a half-destroyed activity.
        EventBus.getDefault().unregister(this);
        String imgUuid = problem.imgUuid;
        if (this != null && !TextUtils.isEmpty(imgUuid)) {
            // Single quotes are stripped from the id before it is used as a selection argument, so
            // it matches rows stored without them.
            imgUuid = imgUuid.replaceAll("'", "");
            ContentValues values = new ContentValues();
            values.put("hasNewAudio", 0);
            String where = "image_uuid = ?";
            String[] selectionArgs = {imgUuid};
            // Clears hasNewAudio on the problem's row so the new-audio mark is gone after the
            // result has been viewed.
            getContentResolver().update(Problem.Columns.URI, values, where, selectionArgs);
        }
        // 切换index时, 上报服务器
        if (sourceType == SOURCE_NORMAL || sourceType == SOURCE_NOTIFICATION) {
            // The server is told the chosen question only when the slot differs from cachedIndex,
            // and only in normal and notification modes.
            if (cachedIndex != currentIndex) {
                Answer answer = AnswerStore.loadAnswer(this, problem.imgUuid, currentIndex);
                if (answer != null && problem != null) {
                    String answerId = answer.questionId;
                    String imageId = problem.imgUuid;
                    QuestionApi api = new QuestionApi(this);
                    api.chooseQuestion(answerId, imageId);
                }
            }
        }
        // Cleared before super.onDestroy so the dialog helpers stop showing anything on this
        // instance.
        activeActivity = null;
        super.onDestroy();
    }

    public final void showImage() {
        if (!AppUtils.isFastClick()) {
            Intent intent = new Intent(this, ShowImageActivity.class);
            String url = ImageCache.getLocalPath(this, problem.imgUuid);
            if (!TextUtils.isEmpty(url)) {
                url = "file://" + url;
            } else {
                url = problem.img_url;
            }
            intent.putExtra("zhaopian", "0");
            intent.putExtra("bitmap_url", url);
            startActivity(intent);
        }
    }

    public final JSONObject getUserInfo() {
        // Gives the page the stored request credentials and the member flag, which onCreate set
        // from AppUtils.isTeacher.
        JSONObject userInfo = new JSONObject();
        String user_agent = AppPrefs.getUserAgent(this);
        String token = AppPrefs.getHttpToken(this);
        String cookie = AppPrefs.getCookieTag(this);
        String mobile = AppPrefs.getUserMobile(this);
        try {
            userInfo.put("user_agent", user_agent);
            userInfo.put("token", token);
            userInfo.put("cookie", cookie);
            userInfo.put("mobile", mobile);
            userInfo.put("isMember", isMember);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public final void onAnswerIndex(JSONArray args) {
        int index = 0;
        try {
            index = (Integer) args.get(0);
            // currentIndex changes only if the page sent a readable index; the value 0 is still
            // written to the cache row when reading fails.
            currentIndex = index;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 保存选中的索引
        String imageId = problem.imgUuid.replaceAll("'", "");
        ContentValues values = new ContentValues();
        values.put("cache_index", index);
        String where = "image_id = ?";
        String[] selectionArgs = {imageId};
        getContentResolver().update(UnReadModel.Columns.URI, values, where, selectionArgs);

        // 根据选择的index切换离线音频的状态
        AnswerInfo holder = resultHolders[currentIndex];
        if (holder == null || holder.exerciseCount == 0) {
            audioExerciseLayout.post(new ShowAudioLayoutRunnable(this));
        } else {
            notifyAnswer(holder);
            currentAudioList = audioExerciseLists.get(currentIndex);
        }
    }

    public final void onPlayAudioEvaluate(JSONArray array) {
        try {
            // audioId is stored before the network and login checks, so it is kept even when the
            // evaluation screen does not open.
            audioId = (String) array.get(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
            return;
        }
        if (!AppPrefs.isLoggedIn(this)) {
            ToastUtil.startLogin(this, true, -1);
            return;
        }
        Intent intent = new Intent(this, EvaluateAudioActivity.class);
        intent.putExtra("audio_id", audioId);
        intent.putExtra("image_id", problem.imgUuid);
        // Request code 60 is not one of the cases in onActivityResult, so the evaluation screen's
        // result falls to the default case.
        startActivityForResult(intent, 60);
    }

    public final void handleBuyAudio(JSONArray array) {
        if (!AppPrefs.isLoggedIn(this)) {
            ToastUtil.startLogin(this, true, -1);
            return;
        }
        // Reset so that a failed parse leaves a price of 0 instead of the previous purchase's
        // price.
        price = 0;

        try {
            audioId = (String) array.get(0);
            payType = (Integer) array.get(1);
            price = (Integer) array.get(3) / 10; // the page's gold (10 a yuan) in yuan, as the balance
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login check above has already returned for logged-out users, so this branch goes to
        // checkPayAndCreate with the audio pay-check callback.
        if (!AppPrefs.isLoggedIn(activeActivity)) {
            showBuyDialog();
        } else {
            checkPayAndCreate(activeActivity, audioId, new AudioPayCheckCallback(this));
        }
    }

    final void showBuyDialog() {
        String title = "";
        int usercoin = AppPrefs.getTotalGold(this);
        // The title depends on payType 1 to 4; any other value leaves it empty. Example: payType
        // 2, price 5 and balance 12 give the whiteboard prompt with 5 and 12 in it.
        if (payType == 1) {
            title += activeActivity.getResources().getString(R.string.buy_audio_now) + "，消费"
                    + price + "元(钱包余额" + usercoin + "元)";
        } else if (payType == 2) {
            title += activeActivity.getResources().getString(R.string.buy_whiteboard_now) + "，消费"
                    + price + "元(钱包余额" + usercoin + "元)";
        } else if (payType == 3) {
            title += activeActivity.getResources().getString(R.string.buy_exercisebook_now) + "，消费"
                    + price + "元(钱包余额" + usercoin + "元)";
        } else if (payType == 4) {
            title = "现在购买该讲解？消费" + price + "元(钱包余额" + usercoin + "元)";
        }
        BuyAudioCallback callback = new BuyAudioCallback(this);
        if (activeActivity != null && !activeActivity.isFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(this, "", "", title.toString(), callback);
            dialog.show();
        }
    }

    public final void buyExercise() {
        payType = 3;
        audioId = exercisesId;
        // A free book (isFree 1) costs 0; otherwise priceText is read in hundredths and truncated,
        // e.g. "1200" gives 12 and "150" gives 1.
        if (isFree == 1) {// 免费练习册
            price = 0;
        } else {// 收费练习册
            price = Integer.parseInt(priceText) / 100;
        }
        if (!AppPrefs.isLoggedIn(activeActivity)) {
            ToastUtil.startLogin(this, true, -1);
        } else {
            // Pay type 3 makes checkPayAndCreate send pay-check type 2.
            checkPayAndCreate(activeActivity, audioId, new ExercisePayCheckCallback(this));
        }
    }

    public static void logMessage(JSONArray args) {
        String tag = "";
        String msg = "";
        try {
            tag = (String) args.get(0);
            msg = (String) args.get(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Forwards a tag and message from the page to the app log at error level; a parse failure
        // logs empty strings.
        Logger.e(tag, msg);
    }

    public final void showCorrectionDialog() {
        // The correction targets the answer at the stored selected index for this photo; with no
        // stored answer, no dialog appears.
        int index = AnswerIndexDao.getIndex(ResultActivity.this, problem.imgUuid);
        Answer answer = AnswerStore.loadAnswer(this, problem.imgUuid, index);
        if (answer != null) {
            CorrectionCallback callback = new CorrectionCallback(ResultActivity.this, answer);
            ConfirmDialog dialog = new ConfirmDialog(this, "", "", "此题目与图片不符，是否纠错", callback);
            if (activeActivity != null && !activeActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    public final void submitCorrection() {
        // The flag is cleared before the request, so further taps send nothing while it is false.
        if (canSubmitCorrection) {
            AuthApi authApi = new AuthApi(this);
            authApi.setListener(new AuthCallback(this));
            if (problem != null) {
                canSubmitCorrection = false;
                authApi.submitQuestion("此题目与图片不符 " + problem.imgUuid, AppPrefs.getUserMobile(this));
            } else {
                ToastUtil.show(this, "题目不存在。");
            }
        }
    }

    public final void updateRightButtons() {
        // Exercise and interaction modes never show the right buttons; other modes show the icon
        // button or the text button, never both, depending on showRightButton.
        if (sourceType == SOURCE_EXERCISE || sourceType == SOURCE_INTERACT) {
            navRightButton.setVisibility(View.GONE);
            navRightTextButton.setVisibility(View.GONE);
        } else {
            if (showRightButton) {
                navRightButton.setVisibility(View.VISIBLE);
                navRightTextButton.setVisibility(View.GONE);
            } else {
                navRightButton.setVisibility(View.GONE);
                navRightTextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void shareQuestion() {
        if (problem != null) {
            String sharedUrl = "";
            String shareTitle = "秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。";
            // The share link is the image id appended to an empty string, so the dialog receives
            // the bare id.
            sharedUrl += problem.imgUuid;
            ShareDialog dialog = new ShareDialog(this, null, 1, shareTitle,
                    "http://www.studyshare.example/app/imgs/share-header-3.0.png", sharedUrl);
            if (!isFinishing()) {
                dialog.show();
            }
            dialog.resetTitle();
        }
    }

    public final void buyBoard(JSONArray args) throws JSONException {
        Integer status = (Integer) args.get(0);
        // The page's status is applied on the UI thread because view changes must run there.
        runOnUiThread(new ShowUiStatusRunnable(this, status));
    }

    final void notifyPaid(Boolean paied, int paytype) {
        // Only a true paied fires anything; pay types 1, 2 and 3 map to audioPaid, boardPaid and
        // exercisePaid, each carrying the current audioId.
        if (paied) {
            JSONObject showResult = new JSONObject();
            try {
                showResult.put("", audioId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (paytype == 1) {
                sendJavascript("$(document).trigger('audioPaid', [" + showResult + "]);");
            } else if (paytype == 2) {
                sendJavascript("$(document).trigger('boardPaid', [" + showResult + "]);");
            } else if (paytype == 3) {
                sendJavascript("$(document).trigger('exercisePaid', [" + showResult + "]);");
            }
        }
    }

    public final JSONObject getQuestionInfo() {
        // Fills in the image URL from the cache when the problem has none, because getImagePath
        // falls back to it.
        if (TextUtils.isEmpty(problem.img_url)) {
            problem.img_url = CacheManager.getImageUrl(ResultActivity.this, problem.imgUuid);
        }
        JSONObject questionInfo = new JSONObject();
        try {
            questionInfo.put("status", 0);
            JSONObject question = new JSONObject();
            question.put("image_path", getImagePath());
            questionInfo.put("question", question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionInfo;
    }

    private String getImagePath() {
        String imagePath = problem.img_url;
        // Order of preference: locally stored photo, then the image loader's disk cache file, then
        // the remote URL. In that last case a load is started so a later call can find the file in
        // the cache.
        String localPath = ImageCache.getLocalPath(ResultActivity.this, problem.imgUuid);
        if (!TextUtils.isEmpty(localPath)) {
            imagePath = localPath;
        } else {
            File imageCacheFile = DiskCacheUtils.findInCache(imagePath, ImageLoader.getInstance().getDiskCache());
            if (imageCacheFile != null && imageCacheFile.exists()) {
                imagePath = imageCacheFile.getAbsolutePath();
            } else {
                ImageLoader.getInstance().loadImage(imagePath, (ImageSize) null, EDUApplication.displayOptions, (ImageLoadingListener) null);
            }
        }
        return imagePath;
    }

    /**
     * Common result shape for the page: status, the question's image path and id, and the machine
     * answers. Status 2 is used for stored answers, -1 for the machine-only case and -2 when
     * offline.
     */
    private JSONObject buildStatusResult(int status, String imagePath, JSONArray answers) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            JSONObject question = new JSONObject();
            question.put("image_path", imagePath);
            question.put("image_id", problem.imgUuid);

            result.put("question", question);
            result.put("machine_answers", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    JSONObject buildResult(int status) {
        ArrayList<Answer> list = new ArrayList<Answer>();
        // Reads slots 0 to 2 and skips empty ones, so list positions can differ from slot numbers
        // when a middle slot is missing.
        for (int i = 0; i < 3; i++) {
            Answer direct = AnswerStore.loadAnswer(this, problem.imgUuid, i);
            if (direct != null) {
                list.add(direct);
            }
        }
        if (list.size() > 0) {
            // The answer refresh is posted to the UI thread only when at least one answer exists.
            runOnUiThread(new UpdateAnswersRunnable(this));
        }
        JSONArray answers = AppUtils.answersToJson(list);
        // The loop stops at the shorter of the answer list and the converted array, so each audio
        // object lands on the JSON entry made from the same Answer.
        for (int i = 0; i < list.size() && i < answers.length(); i++) {
            Answer answer = list.get(i);
            if (!TextUtils.isEmpty(answer.audio_id)) { // the page offers its explanation: buy, rate, its books
                try {
                    answers.getJSONObject(i).put("audio", new JSONObject().put("id", answer.audio_id)
                            .put("gold", answer.audio_gold).put("url", answer.audio_url));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject result = buildStatusResult(status, getImagePath(), answers);
        int index = AnswerIndexDao.getIndex(this, problem.imgUuid);
        int state = AudioDao.getState(this, problem.imgUuid);
        // In interaction mode the stored index is replaced by the position whose questionId equals
        // the question from the intent; if several match, the last one wins, and with no match the
        // stored index stays.
        if (sourceType == SOURCE_INTERACT) {
            try {
                JSONArray array = result.getJSONArray("machine_answers");
                for (int i = 0; i < array.length(); i++) {
                    String questId = array.getJSONObject(i).getString("questionId");
                    if (questId.equals(interactQuestionId)) {
                        index = i;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            result.put("index", index);
            // The AudioDao state goes in as a boolean that is true only for state 1.
            result.put("", state == 1 ? true : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    final JSONObject getMachineResult() {
        JSONArray array = new JSONArray();
        return buildStatusResult(-1, getImagePath(), array);
    }

    public final JSONObject getSearchResult() {
        JSONObject result = null;
        if (sourceType != SOURCE_EXERCISE) {
            // The cached search status chooses the source: 500 or 400 with no stored audio URL
            // fetch answers, and with one use stored answers. 200 or -1 do the same, except that a
            // stored URL with no stored answers gives the machine-only result. Any other status
            // returns null.
            int status = CacheManager.getSearchType(ResultActivity.this, problem.imgUuid);
            if (status == 500 || status == 400) {
                String audioUrl = AudioDao.getAudioUrl(this, problem.imgUuid);
                if (TextUtils.isEmpty(audioUrl)) {
                    result = loadAnswer(problem.imgUuid);
                } else {
                    result = buildResult(2);
                }
            } else if (status == 200 || status == -1) {
                String audioUrl = AudioDao.getAudioUrl(this, problem.imgUuid);
                if (TextUtils.isEmpty(audioUrl)) {
                    result = loadAnswer(problem.imgUuid);
                } else {
                    if (hasNoAnswers(problem.imgUuid)) {
                        result = getMachineResult();
                    } else {
                        result = buildResult(2);
                    }
                }
            }
        } else {
            // The detail request is only started here; resultJson is read right away, so this call
            // uses whatever an earlier detail response left in it.
            QuestionApi api = new QuestionApi(activeActivity);
            api.setListener(new QuestionDetailCallback(this));
            api.loadQuestionDetail(teacherId, questionId, exercisesId);
            // A failed detail request leaves resultJson null, and the page gets no result.
            if (resultJson != null) {
                try {
                    // The member flag and status 1 are written into the stored result object
                    // itself, and that object is returned.
                    resultJson.getJSONObject("result").put("isMember", isMember);
                    result = resultJson.getJSONObject("result").put("status", 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private boolean hasNoAnswers(String imageUuid) {
        // True only when slots 0, 1 and 2 all have no stored answer.
        boolean isEmpty = false;
        ArrayList<Answer> list = new ArrayList<Answer>();
        for (int i = 0; i < 3; i++) {
            Answer answer = AnswerStore.loadAnswer(this, imageUuid, i);
            if (answer != null) {
                list.add(answer);
            }
        }
        if (list.size() == 0) {
            isEmpty = true;
        }
        return isEmpty;
    }

    final JSONObject getFailedResult() {
        JSONArray array = new JSONArray();
        return buildStatusResult(-2, getImagePath(), array);
    }

    private JSONObject loadAnswer(String imageUuid) {
        JSONObject result;
        // Offline gives the status -2 result at once; online starts an answers request and returns
        // cachedResponse as it is now, with the callback handling the new data.
        if (!NetworkUtil.isNetworkAvailable(activeActivity)) {
            result = getFailedResult();
        } else {
            QuestionApi questionApi = new QuestionApi(this);
            questionApi.setListener(new AnswersCallback(this, imageUuid));
            questionApi.loadAnswers(imageUuid);
            result = cachedResponse;
        }
        return result;
    }

    public final void refreshImage() {
        if (problem != null) {
            // Reloads the image URL from the cache and posts a UserInfoEvent for this image so
            // listeners can react to the refresh.
            problem.img_url = CacheManager.getImageUrl(this, problem.imgUuid);
            UserInfoEvent event = new UserInfoEvent(true, problem.imgUuid, false);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("ResultActivity", "onResume");
        activeActivity = this;

        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The push-entry analytics event is recorded once per intent, because the type extra
            // is removed after use.
            if (bundle != null && bundle.containsKey("type")) {

                String type = bundle.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("showNewAudio")) {
                        MobclickAgent.onEvent(this, "PushEnter_AudioNew");
                        TCAgent.onEvent(this, "PushEnter_AudioNew");
                    } else if (type.equals("showResult")) {
                        MobclickAgent.onEvent(this, "PushEnter_QuestionNew");
                        TCAgent.onEvent(this, "PushEnter_QuestionNew");
                    }
                    bundle.remove("type");
                }
            }
        }
        if (AppPrefs.isLoggedIn(this)) {
            // Balance refresh; the buy dialogs show the stored gold total as the wallet balance.
            requestData(this); // the balance the buy dialogs show and check
        }
        // Cleared before the check, so a pending payment refresh runs at most once per set.
        if (pendingPay) {
            pendingPay = false;
            if (getActivity() != null && AppPrefs.isLoggedIn(getActivity())) {
                notifyCurrentPay();
            }
        }
        // Set by onUnauthorized after a 401 with code -3; once the user returns from login, fresh
        // credentials are pushed to the page through setUserInfo.
        if (needUserInfo) {
            JSONObject userInfo = new JSONObject();
            String user_agent = "", token = "", cookie = "", mobile = "";
            user_agent = AppPrefs.getUserAgent(this);
            token = AppPrefs.getHttpToken(this);
            cookie = AppPrefs.getCookieTag(this);
            mobile = AppPrefs.getUserMobile(this);
            try {
                userInfo.put("user_agent", user_agent);
                userInfo.put("token", token);
                userInfo.put("cookie", cookie);
                userInfo.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendJavascript("setUserInfo(" + userInfo + ");");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("ResultActivity", "onPause");
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        // Tells the page to pause any playing media while the activity is not in the foreground.
        sendJavascript("$(document).trigger('mediaPause');");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // A share started from this screen is completed with the share text plus image id, then
        // the global flag is reset; without a problem the flag stays set.
        if (AppFlags.pendingShare) {
            if (problem != null) {
                String sharedUrl = "";

                String shareTitle = "秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。";
                sharedUrl += problem.imgUuid;
                ShareHelper.getInstance(this).onActivityResult(requestCode, resultCode, returnedIntent,
                        shareTitle + sharedUrl);
                AppFlags.pendingShare = false;
            }

        }
        switch (requestCode) {
            // Request codes: 1 is a payment result, 2 a help request, 21 the teacher choice, 90 a
            // contact pick for SMS and 91 a step before evaluation.
            case 1:
                AppUtils.handlePayResult(this, resultCode, returnedIntent);
                break;
            case 2:
                // Only result code 90 with returned data fires helpSuccess.
                if (resultCode == 90 && returnedIntent != null) {
                    Boolean hasQuest = true;
                    if (hasQuest) {
                        sendJavascript("$(document).trigger('helpSuccess');");
                    }
                }
                break;
            case 3:
                if (getActivity() != null && AppPrefs.isLoggedIn(getActivity())) {
                }
                break;
            case 21:
                // RESULT_OK fires requestTeacherSuccess. The choice screen's own result code
                // instead marks audio as requested for the current slot, sets its audio status to
                // 1 and tells the page to update its media.
                if (resultCode == RESULT_OK) {
                    sendJavascript("$(document).trigger('requestTeacherSuccess');");
                } else {
                    if (resultCode == RequestTeacherChoiceActivity.requestCode) {
                        AudioDao.setRequestAudio(this, problem.imgUuid, currentIndex);
                        AnswerStore.updateAudioStatus(this, problem.imgUuid, currentIndex, 1);
                        Logger.e("updateMedia", "");
                        sendJavascript("$(document).trigger('updateMedia');");
                    }
                }
                break;
            case 90:
                Cursor cursor = null;
                String phoneNumber = null;
                if (resultCode == RESULT_OK) {
                    if (returnedIntent != null && returnedIntent.getData() != null) {
                        Uri uri = returnedIntent.getData();
                        Cursor contactCursor = getActivity().managedQuery(uri, null, null, null, null);
                        if (contactCursor != null && contactCursor.moveToFirst()) {
                            String hasPhone = contactCursor.getString(contactCursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            String booleanValue = "false";
                            // The contact's HAS_PHONE_NUMBER column is compared with "1"; only
                            // then are its phone rows queried.
                            if (hasPhone.equalsIgnoreCase("1")) {
                                booleanValue = "true";
                            }
                            if (Boolean.parseBoolean(booleanValue)) {
                                String contactId = contactCursor.getString(contactCursor
                                        .getColumnIndex(ContactsContract.Contacts._ID));
                                try {
                                    cursor = getActivity().getContentResolver().query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[] {contactId}, null);
                                    if (null != cursor) {
                                        // Every phone row is read in turn, so the number kept is
                                        // the contact's last one.
                                        while (cursor.moveToNext()) {
                                            phoneNumber = cursor.getString(cursor
                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        }
                                    }
                                } catch (Throwable e) {
                                    // 查询失败时保留已读到的号码
                                } finally {
                                    // The phone cursor is always closed, even if the query or a
                                    // read throws.
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtil.show(this, "未获取到用户数据");
                    }
                }
                // With a number, the default SMS app opens addressed to it, with the share text
                // and image id as the body.
                if (phoneNumber != null) {
                    if (problem != null) {
                        String sharedUrl = "";

                        String shareTitle = "秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。";
                        sharedUrl += problem.imgUuid;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("smsto:" + phoneNumber));
                        intent.putExtra("sms_body", shareTitle + sharedUrl);
                        startActivity(intent);
                    }
                }
                break;
            case 91:
                if (resultCode == RESULT_OK) {
                    // Only a pending evaluation leads here: the evaluation screen opens with a
                    // slide-left transition, and the flag is cleared so it opens once.
                    if (waitingPayment) {
                        Intent answerIntent = new Intent(this, EvaluateAudioActivity.class);
                        answerIntent.putExtra("audio_id", audioId);
                        answerIntent.putExtra("image_id", problem.imgUuid);
                        startActivityForResult(answerIntent, 60);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        waitingPayment = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void notifyCourse(int index) {
        // Tells the page through requestCourseSucc that the given slot now has a request, with
        // hasQuest always true.
        JSONObject course =  new JSONObject();
        try {
            course.put("index", index);
            course.put("hasQuest", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJavascript("requestCourseSucc(" + course + ");");
    }

    public final void showNoticeDialog() {
        EmptyDialogCallback callback = new EmptyDialogCallback(this);
        // A dialog with no text, shown only while the active activity is alive.
        ConfirmDialog dialog = new ConfirmDialog(this, "", "", "", callback);
        if (activeActivity != null && !activeActivity.isFinishing()) {
            dialog.show();
        }
    }

    public final void openTeacherDetail(JSONArray array) {
        if (!AppPrefs.isLoggedIn(this)) {
            ToastUtil.startLogin(this, true, -1);
        } else {
            int teacherOfferType = 0;
            String teacherId = "", teacherOfferId = "";
            Integer questionIndex = 0;
            try {
                teacherId = (String) array.get(0);
                teacherOfferId = (String) array.get(1);
                teacherOfferType = (Integer) array.get(2);
                // The fourth argument counts only when it is an Integer; anything else leaves the
                // question index at 0.
                Object rawIndex = array.get(3);
                if (rawIndex instanceof Integer) {
                    questionIndex = (Integer) rawIndex;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String curQuestionId = "";
            // An index of -1 means the current slot's stored questionId in normal and notification
            // modes and an empty id in other modes; any other index is sent as its decimal text.
            if (questionIndex == -1) {
                if (sourceType == SOURCE_NORMAL || sourceType == SOURCE_NOTIFICATION) {
                    Answer answer = AnswerStore.loadAnswer(this, problem.imgUuid, currentIndex);
                    if (answer != null) {
                        curQuestionId = answer.questionId;
                    }
                }
            } else {
                curQuestionId = String.valueOf(questionIndex);
            }
            String studentId = AppPrefs.getUserId(this);
            Intent intent = new Intent(this, InteractionStudyDetailActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("teacherOfferId", teacherOfferId);
            intent.putExtra("studentId", studentId);
            intent.putExtra("question_id", curQuestionId);
            int type;
            // The detail screen gets type 2 only in exercise-book mode and type 1 in every other
            // mode.
            if (sourceType == SOURCE_NORMAL || sourceType == SOURCE_NOTIFICATION) {
                type = 1;
            } else if (sourceType == SOURCE_EXERCISE) {
                type = 2;
            } else {
                type = 1;
            }
            intent.putExtra("type", type);
            intent.putExtra("teacherOfferType", String.valueOf(teacherOfferType));
            if (problem != null && problem.imgUuid != null) {
                intent.putExtra("image_id", problem.imgUuid);
            }
            startActivity(intent);
        }
    }

    public final void payForMedia(JSONArray array) {
        try {
            audioId = array.getString(0);
            payType = array.getInt(1);
            // The third argument is read only so that a missing or non-boolean value fails the
            // parse and ends the call.
            array.getBoolean(2);
            price = array.getInt(3) / 10; // the page's gold (10 a yuan) in yuan, as the balance
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure nothing is charged or checked, since the purchase fields may be
            // half updated.
            return;
        }
        if (!AppPrefs.isLoggedIn(activeActivity)) {
            ToastUtil.startLogin(this, true, -1);
        } else {
            checkPayAndCreate(activeActivity, audioId, new BoardPayCheckCallback(this));
        }
    }

    public final void downloadWhiteboard(JSONArray args) {
        ArrayList<DownLoad> boardIdList = new ArrayList<DownLoad>();
        try {
            // Each entry of the first argument is converted to a DownLoad with Gson; a bad entry
            // ends the loop, and the entries before it are kept.
            JSONArray array = (JSONArray) args.get(0);
            Gson gson = new Gson();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    DownLoad download = gson.fromJson(array.get(i).toString(), DownLoad.class);
                    boardIdList.add(download);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fewer than four entries does nothing. Otherwise the first entry's board id picks the
        // directory, and a known file type (not -1) opens the board at once, while -1 downloads
        // all listed files first.
        if (boardIdList.size() >= 4) {
            ResultActivity activity = this.activeActivity;
            String boardId = boardIdList.get(0).wbId;
            String boardPath = WhiteBoardHelper.getBoardDirectory(boardId);
            int playType = WhiteBoardHelper.getBoardFileType(boardId);
            if (playType != -1) {
                WhiteBoardHelper.openWhiteBoard(activity, boardPath, playType);
            } else {
                WhiteBoardHelper.downloadBoardFiles(activity, boardPath, boardIdList, null);
            }
        }
    }

    public final void onUnauthorized(JSONArray args) {
        int status = 0, errorCode = 0;
        try {
            status = (Integer) args.get(0);
            errorCode = (Integer) args.get(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only status 401 with error code -3 starts a login and marks that the page needs new
        // credentials on resume.
        if (status == 401 && errorCode == -3) {
            needUserInfo = true;
            ToastUtil.startLogin(this, true, -1);
        }
    }

    public final void showAudioResult(JSONArray args) {
        JSONArray audios = null;
        int selectedIndex = 0;
        try {
            audios = args.getJSONArray(0);
            selectedIndex = args.getInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or unreadable audio list ends the call; a logged-in user gets the list shown on
        // the UI thread at the selected position.
        if (audios == null || audios.length() == 0) {
            return;
        }
        if (AppPrefs.isLoggedIn(activeActivity)) {
            activeActivity.runOnUiThread(new ShowAudioResultRunnable(this, audios, selectedIndex));
        }
    }

    private void notifyAnswer(AnswerInfo holder) {
        // Hands the holder to the UI thread of the active activity, because fillAudioExercises and
        // onAnswerIndex may run off it.
        activeActivity.runOnUiThread(new NotifyAnswerRunnable(this, holder));
    }

    public void onEventMainThread(QuestionEvent event) {
        String questionId = event.questionId;
        // Posts the exercise list stored for the question; the list is null if that question was
        // never filled in.
        if (audioExerciseMap != null && !TextUtils.isEmpty(questionId)) {
            ArrayList<AudioExerciseModel.AudioExercise> audioList = audioExerciseMap.get(questionId);
            AudioListEvent audioListEvent = new AudioListEvent();
            audioListEvent.audioList = audioList;
            EventBus.getDefault().post(audioListEvent);
        }
    }

    public void onEventMainThread(BoardPlayEvent event) {
        Intent intent = event.intent;
        if (intent != null) {
            JSONObject notify = new JSONObject();
            intent.getStringExtra("board_url");
            String wbId = intent.getStringExtra("board_id");
            // Forwards the board id and playback time (0 if absent) to the page's playPoint event.
            double currentTime = intent.getDoubleExtra("board_current_time", 0);
            Logger.e("innerWebViewPlay", "currentTime" + currentTime);
            try {
                notify.put("boardId", wbId);
                notify.put("currentTime", currentTime);
                Logger.e("playPoint", notify.toString());
                sendJavascript("$(document).trigger('playPoint', [" + notify+"]);");
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.e("playPoint throwable", e.toString());
            }
        }
    }

    public final void requestTeacher(JSONArray args) {
        if (!AppPrefs.isLoggedIn(this)) {
            ToastUtil.startLogin(this, true, -1);
            return;
        }
        Answer answer = AnswerStore.loadAnswer(this, problem.imgUuid, currentIndex);
        JSONArray questionIds = null;
        Boolean hasQuest = null;
        Boolean hasMedia = null;
        try {
            questionIds = args.getJSONArray(0);
            // hasQuest is true if the page says so or the current slot's stored answer has
            // audio_status 1.
            hasQuest = args.getBoolean(1) || answer != null && answer.audio_status == 1;
            hasMedia = args.getBoolean(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, RequestTeacherChoiceActivity.class);
        intent.putExtra("hasQuest", hasQuest);
        intent.putExtra("hasMedia", hasMedia);
        intent.putExtra("json", questionIds.toString());
        intent.putExtra("image_id", problem.imgUuid);
        intent.putExtra("question_id", answer == null ? null : answer.questionId);
        // Code 21 routes the choice screen's result to the teacher-request case in
        // onActivityResult.
        startActivityForResult(intent, 21);
    }

    final void notifyCurrentPay() {
        AudioPurchase audioPurchaseApi = new AudioPurchase(this);
        // Uses the stored selected index rather than currentIndex; a negative index or a missing
        // answer shows an error toast instead of fetching.
        int index = AnswerIndexDao.getIndex(ResultActivity.this, problem.imgUuid);
        if (index >= 0) {
            Answer answer = AnswerStore.loadAnswer(this, problem.imgUuid, index);
            if (answer != null && answer.questionId != null) {
                audioPurchaseApi.setListener(new AudioPurchaseCallback(ResultActivity.this, index));
                audioPurchaseApi.fetchQuestionAudios(answer.questionId, problem.imgUuid);
            } else {
                ToastUtil.show(this, "Answer Null Error");
            }
        } else {
            ToastUtil.show(this, "Index -1 error");
        }
    }

    private void checkPayAndCreate(Context context, final String id, PayCheckCallback callback) {
        // Maps the purchase kind to the server's pay-check type: audio, whiteboard and explanation
        // (1, 2, 4) send 1, exercise book (3) sends 2, and any other value also sends 1. The check
        // is skipped while payInProgress is set or on a fast repeat click.
        ChargeApi chargeApi = new ChargeApi(context);
        int paytype = 1;
        if (payType == 1 || payType == 2 || payType == 4) { // 语音或者白板
            paytype = 1;
        } else if (payType == 3) { // 练习册
            paytype = 2;
        }
        chargeApi.setListener(new ChargeCallback(ResultActivity.this, callback));
        if (!payInProgress && !AppUtils.isFastClick()) {
            chargeApi.checkPay(id, paytype);
        }
    }
}
