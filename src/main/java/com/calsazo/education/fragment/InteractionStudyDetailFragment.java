/*
 * Shows one teacher-offered study item: a top panel picked by its numeric type (1 audio, 2
 * whiteboard, 3 courseware), a pull-to-refresh message list, and an input bar for follow-up
 * questions. createContentView copies the item's ids from the host InteractionStudyDetailActivity
 * and registers itself there as detailFragment, so that activity must be the host. Every request
 * uses this fragment as its ApiListener, and onResult branches on the reply's class. Detail pages
 * fill the list and the follow button, a sent message triggers loadLater, and a question reply
 * prepares audio. loadType is set by each load method and read back in onResult to decide between
 * prepending and appending. Audio and whiteboard fetches go through runWithNetwork, which asks for
 * confirmation when not on Wi-Fi.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.ResultActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.InteractionDetailRequester;
import com.calsazo.education.api.TeacherApi;
import com.calsazo.education.api.TeacherInteractionService;
import com.calsazo.education.data.AnswerDetailAdapter;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.helper.StringUtils2;
import com.calsazo.education.helper.WhiteBoardHelper;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.InteractionMessage;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.calsazo.education.model.QuestionWhole;
import com.calsazo.education.model.StudentSendMessageWhole;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.player.PlayerController;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputListener;
import com.calsazo.education.widget.InputView;
import com.calsazo.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 互动学习详情页 Fragment
 */
public class InteractionStudyDetailFragment extends FrameFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ApiListener, InputListener {

	private PullToRefreshListView listView;
    private RelativeLayout topContainer;
    AnswerDetailAdapter adapter;
    private ArrayList<InteractionMessage> messages;
    private TeacherInteractionService questionSender;
    public String questionId, imageId;
    // 1 加载更新的消息，2 加载更早的消息
    private int loadType = 1;

    /**
     * Target position in milliseconds, recomputed on every progress change and applied only when
     * the user releases the seek bar.
     */
    private int seekPosition;
    /**
     * Parsed from subjectId; stays 0 when subjectId is empty, in which case the switch in
     * createContentView adds no top panel.
     */
    private int type;
    /**语音频道**/
    private ImageView audioPlayer;
    private SeekBar progressBar;
    private PlayerController mediaPlayer;
    /**
     * Empty until a QuestionWhole reply has prepared the player; onClick uses that emptiness to
     * choose between fetching the audio and starting it.
     */
    private String audioUrl;
    private TextView playerTimeTv;
    private TextView audioDetailTv;
    private RelativeLayout playerBackground;
    private TextView audioOriginalTv;
    /**
     * "2" hides the original-subject link and "1" shows it; any other value leaves the layout's
     * default. It is also passed as the last argument of every load and send request.
     */
    private String viewMode;

    public RelativeLayout inputBar;
    private String userId;
    private String courseId;
    private String studyId;
    private String subjectId;
    /**
     * Starts as the activity's teacherOfferDesc and is sent with every reply in sendReply.
     */
    public String content = "";
    public String extra = "";
    private InteractionDetailRequester requester;
    public InputView inputView;

    /** 白板频道 **/
    private ImageView whiteboardPlayer;
    private TextView whiteboardOriginalTv;

    private DataPager listHelper = null;
    private boolean isLoadMore = false;
    InteractionStudyDetailActivity activity;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other host activity; the back-reference
        // lets the activity reach this fragment.
        activity = (InteractionStudyDetailActivity) getActivity();
        activity.detailFragment = this;
        // Provisional value; replaced below by the logged-in user's id when a current user is
        // stored.
        userId = activity.studentId;
        courseId = activity.teacherId;
        studyId = activity.teacherOfferId;
        subjectId = activity.teacherOfferType;
        content = activity.teacherOfferDesc;
        viewMode = activity.replyType;
        imageId = activity.imageId;
        View view = inflater.inflate(R.layout.interaction_study_detail_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.interaction_study_detail);
        listHelper = new DataPager<>(listView, getActivity(), DataPager.TYPE_MESSAGE);

        topContainer = (RelativeLayout) view.findViewById(R.id.interaction_study_top_container);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // 输入框
        inputBar = (RelativeLayout) view.findViewById(R.id.interaction_study_detail_input_bar);
        inputView = new InputView(getActivity(), inputBar, "4",listView,courseId);
        // With no stored user, the activity's studentId is kept. With a user whose user_id is
        // empty, AppPrefs.getUserId supplies the value instead.
        UserInfo user = AppPrefs.getCurrentUser(getActivity());
        if (user != null) {
            userId = user.getUser_id();
            if (StringUtils2.isEmpty(userId)) {
                userId = AppPrefs.getUserId(getActivity());
            }
        }

        inputView.setInputListener(this);
        inputView.setTexts("我要提问...", "追问");
        listView.setOnRefreshListener(new DetailRefreshListener(this));

        listView.setOnItemClickListener(new DetailListListener(this));

        View topLayout = null;
        if (!StringUtils2.isEmpty(subjectId)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric subjectId.
            type = Integer.parseInt(subjectId);
        }
        // audioDetailTv is bound in all three panels, so onResult can set the description whatever
        // the type. mediaPlayer exists only for type 1, which is why the player code null-checks
        // it.
        switch (type) {
            case 1:
                topLayout = inflater.inflate(R.layout.interaction_study_audio, null);
                audioPlayer = (ImageView) topLayout.findViewById(R.id.audio_player);
                progressBar = (SeekBar) topLayout.findViewById(R.id.audio_play_progress);
                playerTimeTv = (TextView) topLayout.findViewById(R.id.audio_player_time);
                audioDetailTv = (TextView) topLayout.findViewById(R.id.audio_detail);
                audioOriginalTv = (TextView) topLayout.findViewById(R.id.audio_view_original_subject);

                progressBar.setOnSeekBarChangeListener(this);
                audioPlayer.setOnClickListener(this);
                audioOriginalTv.setOnClickListener(this);

                playerBackground = (RelativeLayout) topLayout.findViewById(R.id.audio_player_background);
                // PlayerController drives the seek bar, time label and play button together; it is
                // released in onDestroy.
                mediaPlayer = new PlayerController(progressBar, playerTimeTv, audioPlayer);

                if ("2".equals(viewMode)) {
                    audioOriginalTv.setVisibility(View.GONE);
                } else if ("1".equals(viewMode)) {
                    audioOriginalTv.setVisibility(View.VISIBLE);
                }
                break;
            case 2:

                topLayout = inflater.inflate(R.layout.interaction_study_whiteboard, null);
                whiteboardPlayer = (ImageView) topLayout.findViewById(R.id.whiteboard_player_player);
                whiteboardOriginalTv = (TextView) topLayout.findViewById(R.id.whiteboard_view_original_subject);
                audioDetailTv = (TextView) topLayout.findViewById(R.id.audio_detail);
                playerBackground = (RelativeLayout) topLayout.findViewById(R.id.whiteboard_player_background);
                whiteboardOriginalTv.setOnClickListener(this);
                whiteboardPlayer.setOnClickListener(this);
                if ("2".equals(viewMode)) {
                    whiteboardOriginalTv.setVisibility(View.GONE);
                } else if ("1".equals(viewMode)) {
                    whiteboardOriginalTv.setVisibility(View.VISIBLE);
                }

                break;
            case 3:
                topLayout = inflater.inflate(R.layout.interaction_study_courseware, null);
                audioDetailTv = (TextView) topLayout.findViewById(R.id.audio_detail);
                break;
            default:
                break;
        }
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (topLayout != null) {
            topContainer.addView(topLayout, topParams);
        }

        // The adapter is given this list, and the load methods later read their time cursors back
        // through adapter.getMessages().
        messages = new ArrayList<InteractionMessage>();
        adapter = new AnswerDetailAdapter(getActivity(), messages);
        listView.setAdapter(adapter);

        // This requester handles sending replies and loading the question audio; both replies
        // arrive in onResult.
        requester = new InteractionDetailRequester(activity);
        requester.setListener(this);
        return view;
    }

    @Override
    public final void sendReply() {

        // Called by InputView through InputListener. The text and recorded audio are read from the
        // input view at send time, and success comes back as StudentSendMessageWhole.
        String sendText = inputView.content;

        String sendAudio = inputView.audio;
        requester.sendMessage(userId, sendText, sendAudio, studyId, subjectId, content, courseId, imageId, viewMode);

    }

    /**
     * Each call builds a fresh TeacherInteractionService bound to this fragment, so its detail
     * reply lands in onResult. The fragment's fields are passed positionally into these
     * parameters.
     */
    private void sendQuestion(String userId, String teacherId, String teacherOfferId, String createTime, String loadType, String type) {
        questionSender = new TeacherInteractionService(getActivity());
        questionSender.setListener(this);
        questionSender.loadLearnTalkDetail(userId, teacherId, teacherOfferId, createTime, loadType, type);
    }

    /**
     * Uses the oldest loaded message's createTime as the cursor. With an empty list it uses the
     * current time in milliseconds, so the first call from loadData asks for messages before
     * "now".
     */
    public final void loadEarlier() {
        isLoadMore = false;
        listHelper.setState(DataPager.STATE_LOADING);
        int length = adapter.getMessages().size();
        String createTime = System.currentTimeMillis() + "";
        if (length > 0) {
            createTime = adapter.getMessages().get(0).createTime;
        }
        loadType = 2;
        sendQuestion(studyId, subjectId, courseId, createTime, loadType + "", viewMode);
    }

    /**
     * Uses the newest loaded message's createTime as the cursor, or "0" when the list is empty.
     * Nothing is requested while the adapter is still null, before the view exists.
     */
    public final void loadLater() {
        isLoadMore = true;
        loadType = 1;
        listHelper.setState(DataPager.STATE_LOADING);
        if (adapter != null) {
            ArrayList<InteractionMessage> messages = adapter.getMessages();
            String createTime = "0";
            if (messages != null) {
                int length = messages.size();
                if (length != 0) {
                    createTime = messages.get(length - 1).createTime;
                }
            }
            sendQuestion(studyId, subjectId, courseId, createTime, loadType + "", viewMode);
        }
    }

    @Override
    protected final void loadData() {
        loadEarlier();
    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onResult(Object response) {

		// The refresh spinner is stopped before any early return, so an incomplete reply still
		// ends the pull gesture.
		listView.onRefreshComplete();
		if (response instanceof InteractionStudyDetailWhole) {
			InteractionStudyDetailWhole studyDetail = (InteractionStudyDetailWhole) response;
            // A detail reply missing result, teacher or teacherOffer is dropped without changing
            // the list, the title or the follow button.
            if (studyDetail == null || studyDetail.result == null || studyDetail.result.teacher == null) {
                return;
            }

            if (studyDetail.result.teacherOffer == null) {
                return;
            }

            // For example, teacherName "X" gives the title "X老师", and an empty name gives just
            // "老师".
            String teacherTitle= studyDetail.result.teacher.teacherName;

            if (!StringUtils2.isEmpty(teacherTitle)) {
                teacherTitle = teacherTitle + "老师";
            } else {
                teacherTitle = "老师";
            }
            activity.mTitleTv.setText(teacherTitle);

            String isFollowed = studyDetail.result.isFollowed;


            // imageId is replaced only by a non-empty value, so the activity's id survives a blank
            // one. questionId is overwritten on every detail reply.
            String newImageId = studyDetail.result.teacherOffer.imageId;
            questionId = studyDetail.result.teacherOffer.questionId;

            if (!StringUtils2.isEmpty(newImageId)) {
                imageId =newImageId;
            }
            // Only the exact string "true" counts as followed. That state greys the button and
            // makes it unclickable; otherwise the click goes to the rightTvNew branch of onClick.
            if ("true".equals(isFollowed)) {
                activity.rightTvNew.setVisibility(View.VISIBLE);
                activity.rightTvNew.setText("已关注");

                activity.rightTvNew.setClickable(false);
                int textColor = activity.getResources().getColor(R.color.b3);
                activity.rightTvNew.setTextColor(textColor);
            } else {

                activity.rightTvNew.setVisibility(View.VISIBLE);
                activity.rightTvNew.setText("+ 关注");
                int textColor = activity.getResources().getColor(R.color.W1);
                activity.rightTvNew.setTextColor(textColor);
                activity.rightTvNew.setOnClickListener(this);

            }
			// Older messages are prepended, and the selection moves to the count just added so the
			// previously top message stays in view. For example, 5 older messages select index 5.
			// An empty page sets the pager state to 2 instead.
			if (2 == loadType) {
                String teacherOfferDesc = studyDetail.result.teacherOffer.teacherOfferDesc;
                if (audioDetailTv != null) {
                    audioDetailTv.setText(teacherOfferDesc);
                }

                if (studyDetail.result.learnMessages.size() != 0) {
                    adapter.setParticipants(studyDetail);
                    adapter.prependMessages(studyDetail.result.learnMessages);
                    adapter.notifyDataSetChanged();
                    listView.getRefreshableView().setSelection(studyDetail.result.learnMessages.size());
                } else {
                    listHelper.setState(2);
                }
			} else {
                // Newer messages are appended at the bottom; an empty page here changes nothing
                // but the participants.
                adapter.addMessages(studyDetail.result.learnMessages);
                adapter.setParticipants(studyDetail);
                adapter.notifyDataSetChanged();
			}

		}else if(response instanceof FollowModel) {
            new FollowSuccessHandler(this);

            // After a follow reply the button switches to the followed state, then
            // PublishDynamicCommonActivity is opened with 52 and the teacher's courseId.
            activity.rightTvNew.setText("已关注");

            activity.rightTvNew.setClickable(false);
            int textColor = activity.getResources().getColor(R.color.b3);
            activity.rightTvNew.setTextColor(textColor);
            PublishDynamicCommonActivity.start(getActivity(), 52, courseId);

        } else if (response instanceof StudentSendMessageWhole) {
            // Reports success to the input view, then fetches messages newer than the last one
            // shown, which brings in the just-sent message.
            inputView.onSendResult(true);
            loadLater();
        } else if (response instanceof QuestionWhole) {
            // prepare() runs synchronously on this thread. audioUrl is assigned only after it
            // succeeds, so after any caught exception it stays empty and the next play click
            // fetches the audio again.
            String newAudioUrl = ((QuestionWhole)response).result.url;

            try {
                mediaPlayer.mediaPlayer.reset();
                mediaPlayer.mediaPlayer.setDataSource(newAudioUrl);
                mediaPlayer.mediaPlayer.prepare();
                audioUrl = newAudioUrl;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stops the loading spin started in onClick. The icon shows pause when audio is ready,
            // play otherwise.
            audioPlayer.clearAnimation();
            audioPlayer.setBackgroundResource(StringUtils2.isEmpty(audioUrl) ? R.drawable.play : R.drawable.pause);

        }
    }

    @Override
    public final void onError(Object response) {
        // Every error resets the pager state, ends the refresh and reports a failed send to the
        // input view, whichever request failed; only String payloads are shown as a toast.
        listHelper.setState(1);
        listView.onRefreshComplete();
        inputView.onSendResult(false);
        if (response instanceof String) {
            ToastUtil.show(getActivity(), (String)response);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the controller makes onPause and onClick skip their player code after
		// destruction.
		if (mediaPlayer != null) {
            mediaPlayer.releasePlayer();
			mediaPlayer = null;
		}
	}

    /** 代表音频或者白板哪个点击播放 */
    void handleAction(int which) {
        // which 1 fetches the question audio URL, re-creating the requester if needed; its reply
        // is the QuestionWhole case in onResult. which 2 downloads the whiteboard for this
        // studyId.
        switch (which) {
            case 1: {
                String studyId = this.studyId;
                    if (requester == null) {
                        requester = new InteractionDetailRequester(activity);
                        requester.setListener(this);
                    }
                    requester.loadQuestion(studyId);


                break;
            }
            case 2:

               WhiteBoardHelper.downloadBoardInfo(getActivity(), studyId);
                break;
            default:
                break;
        }
    }

    // 非WIFI网络时先弹框确认，无网络时提示
    private void runWithNetwork(final int which) {
        // A connected Wi-Fi network runs the action at once. Any other available network first
        // shows a confirm dialog whose listener gets `which`. With no network only a toast is
        // shown.
        ConnectivityManager connectManager = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo.State state = android.net.NetworkInfo.State.UNKNOWN;
        NetworkInfo networkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        boolean isWifiConnected = (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED));
        if (isWifiConnected) {
            handleAction(which);
        } else if (NetworkUtil.isNetworkAvailable(activity)) {
            MobileNetworkConfirmListener cancelListener = new MobileNetworkConfirmListener(this, which);
            String title = "<p>当前不是WIFI网络:</p>可能造成流量资费消耗";
            ConfirmDialog dialog = new ConfirmDialog(activity, "取消", "确定", title, cancelListener);
            dialog.show();
        } else {
            ToastUtil.show(activity, "没有网络了，检查一下吧！");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback is paused when the fragment leaves the foreground, and the button is reset to
        // the play icon to match.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pausePlayback();
                audioPlayer.setBackgroundResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The audio button toggles playback. With no prepared URL it shows a spinning loading icon
        // and requests the audio, and onResult later clears the spin.
        if (audioPlayer == v) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pausePlayback();
                    audioPlayer.setBackgroundResource(R.drawable.play);
                } else {
                    if (StringUtils2.isEmpty(audioUrl)) {
                        audioPlayer.setBackgroundResource(R.drawable.loading);
                        Animation rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
                        audioPlayer.startAnimation(rotateAnimation);

                        runWithNetwork(1);

                    } else {
                        audioPlayer.setBackgroundResource(R.drawable.pause);
                        if (mediaPlayer.mediaPlayer != null) {
                            mediaPlayer.mediaPlayer.start();
                        }
                    }

                }
            }
        } else if (whiteboardPlayer == v) {

            // A file type other than -1 means the board is already stored locally and opens
            // directly; otherwise it is downloaded through runWithNetwork(2).
            int fileType = WhiteBoardHelper.getBoardFileType(studyId);
            String whiteboard = WhiteBoardHelper.getBoardDirectory(studyId);
            if (fileType != -1) {
                WhiteBoardHelper.openWhiteBoard(getActivity(), whiteboard, fileType);
            } else {
                runWithNetwork(2);
            }
        }else if (audioOriginalTv == v || whiteboardOriginalTv == v) {
            // Pauses audio before leaving for ResultActivity, which receives the image and
            // question ids from the latest detail reply plus a fromInteract flag.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pausePlayback();
                    audioPlayer.setBackgroundResource(R.drawable.play);
                }
            }

            Intent newIntent = new Intent(activity, ResultActivity.class);

            Bundle result = new Bundle();

            result.putString("image_id",imageId);

            result.putString("question_id",questionId);

            result.putBoolean("fromInteract",true);

            newIntent.putExtras(result);

            startActivity(newIntent);

        }
        // 关注老师
        else if (activity.rightTvNew == v) {
            // The follow reply comes back as FollowModel and is handled in onResult.
            TeacherApi api = new TeacherApi(activity);
            api.setListener(this);
            api.followTeacher(courseId, 1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scales seek-bar progress to milliseconds, for example progress 50 with max 100 and a
        // duration of 200000 ms gives 100000. It is recomputed for programmatic updates too, since
        // fromUser is not checked.
        seekPosition = progress * mediaPlayer.mediaPlayer.getDuration() / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the drag ends, using the last position computed in
        // onProgressChanged.
        mediaPlayer.mediaPlayer.seekTo(seekPosition);
    }
}
