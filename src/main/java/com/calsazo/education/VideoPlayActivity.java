/*
 * Full-screen player for a single lesson video. onCreate wires the surface, the controls and
 * DWMediaPlayer, then starts async preparation and a one-second timer; onPrepared starts playback.
 * A missing video id and player errors are both posted as error codes to PlayErrorHandler. The
 * isPrepared and needPrepare flags tell whether the player can start directly or must be prepared
 * again after onStop. onDestroy cancels the timer, drains both handlers and releases the player.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.calsazo.education.bokecc.sdk.util.TimeFormatter;

import java.io.IOException;
import java.util.Timer;

/**
 * 视频播放页: plays one lesson video (its CC video id in the "videoId" extra, its title in
 * "videoName") through the local DRM server that HomeActivity started.
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /** The CC video account's user id and key: the local DRM server asks for neither. */
    private static final String CC_USER_ID = "";
    private static final String CC_API_KEY = "";

    DWMediaPlayer player;
    ImageView playButton;
    SeekBar progressBar;
    TextView currentTimeText;
    AlertDialog errorDialog;
    /**
     * isPrepared becomes true in onPrepared and is not cleared in this class. needPrepare is set
     * when onStop stops a prepared player and is cleared by the next onPrepared.
     */
    boolean isPrepared = false;
    boolean needPrepare = false;
    boolean isControlVisible = true;
    Handler progressHandler = new PlaybackProgressHandler(this);

    private Handler errorHandler;
    private TextView durationText;
    private View topLayout;
    private View bottomLayout;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
        // The player gets its display only once the holder reports the surface created.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnTouchListener(new PlayerTouchListener(this));
        playButton = (ImageView) findViewById(R.id.btnPlay);
        PlayControlClickListener clickListener = new PlayControlClickListener(this);
        playButton.setOnClickListener(clickListener);
        findViewById(R.id.backPlayList).setOnClickListener(clickListener);
        progressBar = (SeekBar) findViewById(R.id.skbProgress);
        progressBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));
        currentTimeText = (TextView) findViewById(R.id.playDuration);
        durationText = (TextView) findViewById(R.id.videoDuration);
        topLayout = findViewById(R.id.playerTopLayout);
        bottomLayout = findViewById(R.id.playerBottomLayout);
        ((TextView) findViewById(R.id.videoIdText)).setText(getIntent().getStringExtra("videoName"));

        errorHandler = new PlayErrorHandler(this);
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(new PlayCompletionListener(this));
        player.setDRMServerPort(EDUApplication.getInstance().getDrmPort());

        String videoId = getIntent().getStringExtra("videoId");
        try {
            // A null or empty id is thrown as an IOException so it reaches the catch below and is
            // reported as INVALID_REQUEST instead of preparing.
            if (TextUtils.isEmpty(videoId)) {
                throw new IOException("no video id");
            }
            player.setVideoPlayInfo(videoId, CC_USER_ID, CC_API_KEY, this);
            player.prepareAsync();
        } catch (IOException e) {
            errorHandler.sendEmptyMessage(ErrorCode.INVALID_REQUEST.Value());
        }

        timer = new Timer();
        // The task runs at once and then every 1000 ms until onDestroy cancels the timer.
        timer.schedule(new ProgressTimerTask(this), 0, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        needPrepare = false;
        player.start();
        playButton.setImageResource(R.drawable.btn_pause);
        // getDuration is read here because the duration is only known after preparation.
        durationText.setText(TimeFormatter.formatMillis(player.getDuration()));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        errorHandler.sendEmptyMessage(ErrorCode.NETWORK_ERROR.Value());
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }

    /** Shows (View.VISIBLE) or hides (View.GONE) the title and control bars. */
    void setControlVisibility(int visibility, boolean visible) {
        // visibility goes to the views and visible is the matching flag for isControlVisible;
        // callers pass them in pairs such as View.GONE with false.
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
        isControlVisible = visible;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }

    @Override
    protected void onPause() {
        // The isPrepared check comes first so isPlaying is never asked of a player that has not
        // finished preparing.
        if (isPrepared && player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.btn_play);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // A stopped player must be prepared again before the play button can start it.
        if (isPrepared) {
            player.stop();
            needPrepare = true;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The timer and queued handler messages are stopped before release so none of them touch
        // the released player.
        timer.cancel();
        progressHandler.removeCallbacksAndMessages(null);
        errorHandler.removeCallbacksAndMessages(null);
        if (errorDialog != null && errorDialog.isShowing()) {
            // A dialog still showing is dismissed so its window does not outlive the activity.
            errorDialog.dismiss();
        }
        player.release();
        super.onDestroy();
    }
}
