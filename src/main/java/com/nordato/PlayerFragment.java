/*
 * Plays back a recorded whiteboard. Creating the view binds the controls and starts
 * WBReadingFileService with a ResultReceiver, which forwards each service result to the fragment's
 * handler as a message. Progress updates drive the seek bar, the time labels and the auto-fade of
 * the controls, and a tap on the mask brings the controls back. Leaving sets the activity result
 * from the finished flag, and destruction stops playback and drops pending messages.
 */
package com.nordato;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melravan.service.WBReadingFileService;

import java.util.Locale;

/**
 * Fragment that plays back a whiteboard recording.
 *
 */
public class PlayerFragment extends Fragment {

    RelativeLayout filterMask;
    RelativeLayout playerLayout;
    LinearLayout topLayout;
    private ImageView backButton;
    ImageView pauseButton;

    // Surface
    PlayerCanvas canvas = null;

    public ImageView controlButton;
    public SeekBar progressBar;
    public TextView leftTimeView;
    public TextView rightTimeView;
    ProgressBar loadingBar;

    /**
     * Position at which the controls were last shown or faded; updateProgress measures the
     * playback position against it.
     */
    public long currentSeconds = 0L;
    /**
     * Latest playback position in seconds, as passed to updateProgress.
     */
    public long positionSeconds = 0L;
    float speed = 1.0f;
    long lastSeconds = 0L;
    boolean finished = false;

    Animation fadeAnimation = new AlphaAnimation(1f, 0f);

    public PlayerHandler handler = new PlayerHandler(this);
    /**
     * Built with handler, so the service's results are delivered on that handler's thread.
     */
    private ReadingMsgReceiver readingReceiver = new ReadingMsgReceiver(this, handler);
    private View.OnClickListener controlClickListener = new PlayerControlClickListener(this);

    /**
     * Sets the bar's maximum and the right label to the total length; for example, 125 seconds
     * shows 02:05.
     */
    void showDuration(long seconds) {
        progressBar.setMax((int) seconds);
        rightTimeView.setText(formatSeconds(seconds));
    }

    void updateProgress(long seconds) {
        progressBar.setProgress((int) seconds);
        leftTimeView.setText(formatSeconds(seconds));
        positionSeconds = seconds;
        // Fade the controls out once they have been shown for more than three seconds.
        if (positionSeconds - currentSeconds > 3L) {
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.startAnimation(fadeAnimation);
                playerLayout.startAnimation(fadeAnimation);
            }
            // Moving the mark restarts the count. With the mark at 10, position 14 fades the
            // controls and moves the mark to 14, while 13 does nothing. The mark moves even when
            // the top bar is already hidden.
            currentSeconds = positionSeconds;
        }
    }

    /**
     * Minutes are not wrapped into hours, so 6000 seconds gives 100:00 and 59 gives 00:59.
     */
    private static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Always returns true after setting the flag that finishWithResult reads.
     */
    boolean markFinished() {
        finished = true;
        return true;
    }

    void showControls() {
        // The fade is cancelled before the layouts are shown so that a fade in progress does not
        // hide them again.
        fadeAnimation.cancel();
        topLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_board, container, false);

        canvas = (PlayerCanvas) view.findViewById(R.id.canvas);
        topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        filterMask = (RelativeLayout) view.findViewById(R.id.filterMask);
        playerLayout = (RelativeLayout) view.findViewById(R.id.playerLayout);
        controlButton = (ImageView) view.findViewById(R.id.controller);
        progressBar = (SeekBar) view.findViewById(R.id.playerProgress);
        leftTimeView = (TextView) view.findViewById(R.id.leftTv);
        rightTimeView = (TextView) view.findViewById(R.id.rightTv);
        backButton = (ImageView) view.findViewById(R.id.back);
        pauseButton = (ImageView) view.findViewById(R.id.playerPause);
        loadingBar = (ProgressBar) view.findViewById(R.id.progress);

        // Setting a listener, even null, makes the layouts clickable, so taps on them are consumed
        // instead of reaching views behind them.
        topLayout.setOnClickListener(null);
        playerLayout.setOnClickListener(null);
        controlButton.setOnClickListener(controlClickListener);
        backButton.setOnClickListener(new BackClickListener2(PlayerFragment.this));
        filterMask.setOnClickListener(new ResumeClickListener(PlayerFragment.this));
        pauseButton.setOnClickListener(controlClickListener);


        // The seek bar only shows progress; the user cannot drag it.
        progressBar.setEnabled(false);

        // The receiver travels in the intent as a Parcelable, together with the whiteboard index
        // and audio file paths from WhiteboardUtils.
        Context context = this.getActivity();
        Intent intent = new Intent(context, WBReadingFileService.class);
        intent.setAction("com.melravan.service.action.read");
        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", readingReceiver);
        bundle.putString("index", com.melravan.utils.WhiteboardUtils.getLocalWbFile());
        bundle.putString("audio", com.melravan.utils.WhiteboardUtils.getAudioFile());
        intent.putExtras(bundle);
        context.startService(intent);

        // FadeAnimationListener is notified of the fade's start, end and repeat.
        fadeAnimation.setDuration(2000L);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));

        return view;
    }

    /** Finishes the activity with RESULT_OK if the finished flag is set,
     * otherwise with RESULT_CANCELED.
     */
    protected final void finishWithResult(){
        // finished is set only by markFinished; otherwise, leaving counts as cancelled.
        if (finished) {
            this.getActivity().setResult(Activity.RESULT_OK);
        }
        else {
            this.getActivity().setResult(Activity.RESULT_CANCELED);
        }
        this.getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerCanvas.resumeRendering();
    }

    @Override
    public void onPause() {
        PlayerCanvas.pauseRendering();
        super.onPause();
    }

    @Override
    public void onDestroy(){
        // Stops the service's playback first, then removes every queued callback and message so
        // none of them runs against this destroyed fragment.
        WBReadingFileService instance = WBReadingFileService.getInstance();
        if (instance!=null){
            instance.stopPlayback();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    public final PlayerCanvas getCanvas() {
        return canvas;
    }

    /**
     * Result receiver that forwards the service's results to the fragment's handler.
     */
    public static class ReadingMsgReceiver extends ResultReceiver {
        final PlayerFragment owner;

        /**
         * Passing the handler to ResultReceiver makes onReceiveResult run on that handler's
         * thread.
         */
        public ReadingMsgReceiver(PlayerFragment player,Handler hHandler) {
            super(hHandler);
            owner = player;
        }
        /**
         * Forwards each result as a message; code 999 is forwarded only when it carries data.
         * @param aResultCode - the result code, used as the message's what
         * @param aResultData - the result data, used as the message's obj
         */
        @Override
        protected void onReceiveResult(int aResultCode, Bundle aResultData) {
            // Message.obtain takes a message from the global pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = aResultCode;
            msg.obj = aResultData;

            // With no handler, the result is dropped.
            if (owner.handler != null) {
                if (msg.what == 999) {
                    if (aResultData != null) {
                        // A zero delay posts the message just as sendMessage would.
                        owner.handler.sendMessageDelayed(msg, 0);
                    }
                } else {
                    owner.handler.sendMessage(msg);
                }
            }
        }
    }
}
