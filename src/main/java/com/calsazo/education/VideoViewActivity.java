/*
 * Full-screen player for a board video URL taken from the intent. The start position comes in
 * seconds and is turned into milliseconds for playFrom. The play/pause, seek bar and container tap
 * handlers all share controlHandler, whose delayed message hides the controller and top bars three
 * seconds after the timer was last armed. Back and the full-screen button leave through
 * finishWithResult, which records the URL, id and position in seconds. Cancel or an empty URL
 * finishes with no result. onDestroy posts a BoardPlayEvent carrying that result on EventBus only
 * after a finishWithResult exit with play type 1.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 视频播放页
 */
public class VideoViewActivity extends Activity implements View.OnClickListener {

    VideoView videoView;
    TextView currentTimeView;
    SeekBar progressSeekBar;
    LinearLayout controllerLayout;
    ProgressBar loadingBar;
    RelativeLayout topLayout;
    ImageView playButton;
    private ImageView cancelButton ;
    private  ImageView fullScreenButton ;
    private RelativeLayout videoContainer ;
    /**
     * Set only by finishWithResult and cleared on cancel or an empty URL; onDestroy reads it to
     * decide whether to post the event.
     */
    boolean finishedWithResult = false;
    private  Intent resultIntent;

    private final String mainType = "main";
    private String boardUrl = "";// 视频url
    /**
     * Held in seconds, matching the "board_current_time" extra; it becomes milliseconds only when
     * passed to playFrom.
     */
    private double currentTime = 0.0d;// 播放时间 秒
    private String boardId = "";
    private int playType = 0;
    /**
     * Set in onPause to true when the video was not playing, so onResume leaves a user-paused
     * video alone.
     */
    private boolean keepPausedOnResume = false;

    /**
     * 开始播放
     */
    protected final void playFrom(int seekTo) {
        // seekTo, in milliseconds, goes to VideoPreparedListener instead of being applied here.
        videoView.setVideoPath(boardUrl);
        videoView.start();
        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekTo));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }


    void finishWithResult() {
        resultIntent = new Intent();
        resultIntent.putExtra("board_url", boardUrl);
        resultIntent.putExtra("board_id", boardId);

        if (videoView != null) {
            // getCurrentPosition is in milliseconds, so 83500 becomes 83.5 seconds, the same unit
            // the screen received.
            resultIntent.putExtra("board_current_time", videoView.getCurrentPosition() / 1000.0d);
        }
        // The result is RESULT_CANCELED but still carries the extras, so callers read the data
        // from the intent, not the code.
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finishedWithResult = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlayback();
        } else if (v == videoContainer) {
            // A tap always shows the bars, but the hide timer is re-armed only while playing, so a
            // paused video keeps them on screen.
            if (controllerLayout.getVisibility() != View.VISIBLE) {
                controllerLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }
            if (videoView != null && videoView.isPlaying()) {
                // Removing the pending message first restarts the three-second countdown instead
                // of leaving an earlier, shorter one queued.
                if (controlHandler.hasMessages(DELAYED_MESSAGE_WHAT)) {
                    controlHandler.removeMessages(DELAYED_MESSAGE_WHAT);
                }
                controlHandler.sendEmptyMessageDelayed(DELAYED_MESSAGE_WHAT, 3000l);
            }
        } else if (v == fullScreenButton) {
            finishWithResult();
        }else if(v == cancelButton){
            // Cancelling clears the flag, so no result intent is built and onDestroy posts no
            // event.
            finishedWithResult = false;
            finish();
        }
    }

    /**
     * 控制条自动隐藏
    */
    private final int DELAYED_MESSAGE_WHAT = 0x1;

    /**
     * Created during construction on the main thread, so it runs there and may touch the views
     * directly.
     */
    private Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAYED_MESSAGE_WHAT) {
                controllerLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 1、隐藏当前窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 2、隐藏应用程序的标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title and full-screen window settings come before super.onCreate and setContentView,
        // because window features must be requested before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
        videoView = (VideoView) findViewById(R.id.vv_videoview);
        controllerLayout = (LinearLayout) findViewById(R.id.layout_video_controller);// 视频播放控制条
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);// 关闭/全屏
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);// 时长
        playButton = (ImageView) findViewById(R.id.iv_play);// 播放按钮
        playButton.setOnClickListener(this);

        videoContainer = (RelativeLayout) findViewById(R.id.layout_video_view);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        fullScreenButton.setOnClickListener(this);
        cancelButton =(ImageView) findViewById(R.id.iv_cancel_play);
        cancelButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(seekListener);

        Intent intent = getIntent();
        boardUrl = intent.getStringExtra("board_url");
        boardId = intent.getStringExtra("board_id");
        currentTime = intent.getDoubleExtra("board_current_time", 0.0d);
        playType = intent.getIntExtra("mp4_play_type", 0);

        Logger.e("mVideoView", "currentTime js send to java : " + currentTime);
        // An empty or missing URL shows a toast and finishes without starting playback.
        if (TextUtils.isEmpty(boardUrl)) {
            ToastUtil.show(this, "白板网址为空");
            finishedWithResult = false;
            finish();
        } else {
            // Seconds to milliseconds, e.g. 12.75 becomes 12750; the cast drops any fraction of a
            // millisecond.
            playFrom((int) (currentTime * 1000));
        }

        videoContainer.setOnClickListener(this);

        // 隐藏播放器
        controlHandler.sendEmptyMessageDelayed(DELAYED_MESSAGE_WHAT, 3000l);
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
    }


    /**
     * 播放与暂停切换
     */
    private void togglePlayback() {
        // Pausing cancels the hide timer so the controls stay up, while resuming re-arms it for
        // three seconds; the button image swaps to match.
        if (videoView != null && videoView.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.play_normal);
            videoView.pause();
            if (controlHandler.hasMessages(DELAYED_MESSAGE_WHAT)) {
                controlHandler.removeMessages(DELAYED_MESSAGE_WHAT);
            }
        } else {
            if (videoView != null) {
                videoView.start();
                if (controlHandler.hasMessages(DELAYED_MESSAGE_WHAT)) {
                    controlHandler.removeMessages(DELAYED_MESSAGE_WHAT);
                }
                controlHandler.sendEmptyMessageDelayed(DELAYED_MESSAGE_WHAT, 3000l);
                playButton.setBackgroundResource(R.drawable.pause);
            }
        }
    }

    /**
     * 设置SeekBar的监听器
     * 通过videoView.getCurrentPosition()获取当前的播放位置
     * 对当前视频进行拖动
     * 改变seekBar播放的进度
     * 显示播放器
    */
    private SeekBar.OnSeekBarChangeListener seekListener =  new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only drags seek, scaling progress by duration/max with integer division, e.g.
            // duration 200000 ms, max 100 and progress 50 give 2000*50 = 100000 ms.
            if(fromUser){
                //拖动播放条
                videoView.seekTo((videoView.getDuration() / progressSeekBar.getMax()) * progress);
            }
            // Runs for every progress change, user or not: it refreshes the "current/total" label
            // in whole seconds and shows the controller.
            currentTimeView.setText(TimeUtils2.formatDuration(videoView.getCurrentPosition() / 1000) + "/" + TimeUtils2.formatDuration(videoView.getDuration() / 1000));
            controllerLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onPause() {
        // Pauses only if playing. onResume toggles again only when this pause stopped playback,
        // so a video the user paused stays paused.
        keepPausedOnResume = videoView == null || !videoView.isPlaying();
        if (!keepPausedOnResume) {
            togglePlayback();
        }
        Logger.debug("VideoView", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!keepPausedOnResume) {
            togglePlayback();
        }
        Logger.debug("VideoView", "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Playback is stopped only if it is still running; a video that was already paused is left
        // as it is.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        Logger.debug("VideoView", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("VideoView", "onDestroy");
        // Both conditions are needed: an exit through finishWithResult, which sets resultIntent,
        // and play type 1 from the "mp4_play_type" extra.
        if (finishedWithResult && playType == 1) {
            BoardPlayEvent event = new BoardPlayEvent();
            event.intent = resultIntent;
            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }
}
