/*
 * Plays back a recorded whiteboard. onCreate lays the playback controls over a libgdx board view
 * and starts WBReadingFileService20, passing it a ReadingMsgReceiver and the file paths held in
 * WhiteboardUtils. The service's results come back through that receiver as Messages to the
 * PageHandler. The seek bar, time labels and panel fade are driven through setTotalTime,
 * updateProgress and showPanel. Lifecycle methods reach the service through its static
 * getInstance: they pause it in onPause, stop it in onDestroy and resume it when setFinishLoading
 * is called.
 */
package com.melravan.canvas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.nordato.IdRes;
import com.nordato.LayoutRes;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.wb20.callback.HandlerWriteListener;
import com.melravan.wb20.service.WBReadingFileService20;


public class PlayerFragment2 extends WhiteBoardActivity20 {
	RelativeLayout rootLayout;
	RelativeLayout playerLayout;
	RelativeLayout filterMaskLayout;
	View gameView;
	ProgressBar loadingProgress;
	public SeekBar progressBar;
	public ImageView controllerButton;
	ImageView pauseButton;
	WhiteBoardGame boardGame;
	public TextView leftTimeText, rightTimeText;
	private ImageView backButton;
	private HandlerWriteListener boardHelper;
	LinearLayout topLayout;
	long lastReported = 0l;
	public long lastPosition = 0l;
	public long currentPosition = 0l;
	float speed = 1.0f;
	long currentTime = 0 ;
	private boolean finishRequested=false;
	public static float scaleFactor = 0f;
	public static float maxScale = 0f;
	/**
	 * Fades the panels from opaque to transparent. onCreate sets it to 2000 ms with fillAfter, so
	 * the panels stay transparent once it ends; showPanel cancels it.
	 */
	Animation panelAnimation = new AlphaAnimation(1.0f, 0.0f);
	float touchPosition_x = 0.0f, touchPosition_y = 0;
	int maxRows = 5;
	int tryCount = 3;
	float dx = 0.0f, dy = 0.0f;
	long timeLength = 0l;
	int currentIndex = -1;
	/**
	 * Must be declared before resultReceiver, because field initializers run in order and the
	 * receiver is built with this handler; in the other order it would be handed null.
	 */
	public PageHandler handler = new PageHandler(this);
	private ReadingMsgReceiver resultReceiver = new ReadingMsgReceiver(this,
			handler);
	/**
	 * When false, updateProgress leaves the seek bar's position alone but still updates the left
	 * time label.
	 */
	boolean tempx = true;

	static void seekReadingService(long position) {
		WBReadingFileService20 service = WBReadingFileService20.getInstance();
		if (null != service)
			service.seekTo(position);
	}

	/**
	 * The seek bar maximum is the total in whole seconds, so progress values are seconds too. For
	 * example, 125 shows as 02:05.
	 */
	void setTotalTime(long seconds) {
		this.progressBar.setMax((int) seconds);
		this.rightTimeText.setText(formatSeconds(seconds));
	}

	/**
	 * Fade example: with lastPosition at 0, a position of 4 passes 4 - 0 > 3, so the panels fade
	 * if they are visible and lastPosition becomes 4. The next fade then needs a position above 7.
	 * A position of 3 does neither.
	 */
	void updateProgress(long position) {
		if (this.tempx) {
			this.progressBar.setProgress((int) position);
		}
		this.leftTimeText.setText(formatSeconds(position));
		this.currentPosition = position;
		// 播放超过3秒后淡出控制面板
		if (this.currentPosition - this.lastPosition > 3L) {
			if (this.topLayout.getVisibility() == View.VISIBLE) {
				this.topLayout.startAnimation(this.panelAnimation);
				this.playerLayout.startAnimation(this.panelAnimation);
			}
			// This moves even when the panel is already hidden, so the 3-second window restarts
			// from here in both cases.
			this.lastPosition = this.currentPosition;
		}
	}

	void updateLeftTime(long position) {
		this.leftTimeText.setText(formatSeconds(position));
	}

	/**
	 * Minutes are not wrapped into hours, so 3725 gives 62:05.
	 */
	private static String formatSeconds(long seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	void showPanel() {
		this.panelAnimation.cancel();
		this.topLayout.setVisibility(View.VISIBLE);
		this.playerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * super.onCreate must run first, because it stores the intent's file paths in WhiteboardUtils
	 * and the service intent below reads them back.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		View mainLayout = inflater.inflate(LayoutRes.play_board2, null);
		this.rootLayout = (RelativeLayout) inflater.inflate(
				LayoutRes.whiteboard, null);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		this.boardHelper = new HandlerWriteListener(this);
		this.boardGame = new WhiteBoardGame(this.boardHelper, 5,
				this.getApplicationContext());
		// initializeForView starts libgdx for the board and returns its view. That view is added
		// before mainLayout so the controls are drawn on top of the board.
		this.gameView = this.initializeForView(this.boardGame, cfg);
		this.rootLayout.addView(this.gameView);
		this.rootLayout.addView(mainLayout);
		this.topLayout = (LinearLayout) mainLayout.findViewById(IdRes.topLayout);
		this.filterMaskLayout = (RelativeLayout) mainLayout
				.findViewById(IdRes.filterMask);
		this.playerLayout = (RelativeLayout) mainLayout
				.findViewById(IdRes.playerLayout);
		this.controllerButton = (ImageView) mainLayout
				.findViewById(IdRes.controller);
		this.progressBar = (SeekBar) mainLayout
				.findViewById(IdRes.playerProgress);
		this.leftTimeText = (TextView) mainLayout.findViewById(IdRes.leftTv);
		this.rightTimeText = (TextView) mainLayout.findViewById(IdRes.rightTv);
		this.backButton = (ImageView) mainLayout.findViewById(IdRes.back);
		this.pauseButton = (ImageView) mainLayout.findViewById(IdRes.playerPause);
		this.loadingProgress = (ProgressBar) mainLayout
				.findViewById(IdRes.progress);
		this.setContentView(rootLayout);

		// Setting a null listener still marks these panels clickable, so taps on them are consumed
		// instead of reaching the board below.
		this.topLayout.setOnClickListener(null);
		this.playerLayout.setOnClickListener(null);
		// clickListener is initialized further down, but field initializers run at construction,
		// before onCreate, so it already holds its ReplayClickListener here.
		this.controllerButton.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(new PlayClickListener(this));
		this.filterMaskLayout.setOnClickListener(new SpeedClickListener(this));
		this.pauseButton.setOnClickListener(clickListener);
		this.progressBar.setOnSeekBarChangeListener(new SeekListener(this));

		ReadingMsgReceiver receiver = this.resultReceiver;
		Intent intent = new Intent(PlayerFragment2.this,
				WBReadingFileService20.class);
		intent.setAction("com.melravan.service.action.read");
		Bundle args = new Bundle();
		// The receiver travels as a Parcelable so the service can send results back. The index and
		// audio extras carry the whiteboard and audio file paths.
		args.putParcelable("receiver", receiver);
		args.putString("index",
				WhiteboardUtils.getLocalWbFile());
		args.putString("audio",
				WhiteboardUtils.getAudioFile());
		intent.putExtras(args);
		this.startService(intent);
		this.panelAnimation.setDuration(2000);
		this.panelAnimation.setFillAfter(true);
		this.panelAnimation.setAnimationListener(new FadeAnimationListener(this));
	}

	
	/**
	 * Sets RESULT_OK only when finishRequested is true and RESULT_CANCELED otherwise, then
	 * finishes. The base class calls this on the back key.
	 */
	protected final void finishWithResult() {
		if(finishRequested) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	private View.OnClickListener clickListener = new ReplayClickListener(this);

	
	/**
	 * Stops the service, then removes every queued message and callback from the handler (a null
	 * token matches all), so nothing already queued reaches this activity after it is destroyed.
	 */
	@Override
	public void onDestroy() {
		WBReadingFileService20 service = WBReadingFileService20.getInstance();
		if (null != service)
			service.stop();
		if (null != this.handler)
			this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	static void resumeReadingService() {
		WBReadingFileService20 service = WBReadingFileService20.getInstance();
		if (null != service)
			service.resume();
	}

	/**
	 * Overrides the base class's empty hook. It hides the loading spinner, enables the seek bar
	 * and controller, then resumes the service. The null checks let it run even before onCreate
	 * has bound the views.
	 */
	@Override
	public void setFinishLoading() {
		if (null != this.loadingProgress)
			this.loadingProgress.setVisibility(View.GONE);
		if (null != this.progressBar)
			this.progressBar.setEnabled(true);
		if (null != this.controllerButton)
			this.controllerButton.setEnabled(true);
		resumeReadingService();
	}

	@Override
	public void onPause() {
		WBReadingFileService20 service = WBReadingFileService20.getInstance();
		if (null != service)
			service.pause();
		super.onPause();
	}

	/**
	 * Forwards results from WBReadingFileService20 to PlayerFragment2's page handler.
	 */
	public static class ReadingMsgReceiver extends ResultReceiver {
		final PlayerFragment2 fragment;

		public ReadingMsgReceiver(final PlayerFragment2 fragment, Handler handler) {
			super(handler);
			this.fragment = fragment;
		}

		/**
		 * The receiver was built with the same handler it forwards to, so this already runs on
		 * that handler's thread. The result code becomes what and the Bundle becomes obj of a
		 * pooled Message, which is sent on to the page handler.
		 */
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			Message _msg = Message.obtain();
			_msg.what = resultCode;
			_msg.obj = resultData;
			if (fragment.handler != null) {
				fragment.handler.sendMessage(_msg);
			}
		}
	}
}
