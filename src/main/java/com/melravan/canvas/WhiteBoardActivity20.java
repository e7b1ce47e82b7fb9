/*
 * Base libgdx activity for whiteboard drawing and playback. onCreate stops with an exit dialog
 * when external storage is not mounted. Otherwise it keeps the screen on in fullscreen, copies the
 * intent's file paths into WhiteboardUtils, and in mode 4 clears old files and may start a
 * once-a-second countdown task. The warning dialogs are posted to the UI thread, so they can be
 * requested from a Timer thread. The back key is routed to the subclass's own exit path.
 */
package com.melravan.canvas;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melravan.utils.WhiteboardUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WhiteBoardActivity20 extends AndroidApplication {
	private int viewMode;
	private String finalLocalWBFile = null;
	private String finalAudioMp3File = null;
	private String finalScreenShotFile = null;
	private String finalQuestionFile = null;
	private long uploadTime = 0l;
	AlertDialog.Builder _uploadWarnBuilder;
	AlertDialog.Builder _finishWarnBuilder;
	long timerSeconds=0l;
	private Timer timer = new Timer();
	private TimerTask timerTask = new CountdownTask(this);
	
	public void showWarnDialog() {
		this.runOnUiThread(new UploadWarnRunnable(this));
	}
	
	public void showWarnFinishDialog()
	{
		this.runOnUiThread(new TimeUpRunnable(this));
	}

	public void setFinishLoading() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!WhiteboardUtils.isSdCardMounted()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("没有SD卡不能使用白板功能")
					.setCancelable(false)
					.setPositiveButton("退出", new ActivityFinishClick(this));
			builder.show();
			// Returning here leaves viewMode and the WhiteboardUtils file paths as they were.
			return;
		}
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.viewMode = this.getIntent().getIntExtra("viewMode", -1);

		this.finalLocalWBFile = this.getIntent().getStringExtra(
				"index");
		this.finalAudioMp3File = this.getIntent().getStringExtra(
				"audio");
		this.finalQuestionFile=this.getIntent().getStringExtra("image");
		this.finalScreenShotFile=this.getIntent().getStringExtra("screen");
		this.uploadTime = this.getIntent().getLongExtra(
				"uploadtime", 0);

		WhiteboardUtils.setFilePaths(this.finalLocalWBFile,
				this.finalAudioMp3File,finalScreenShotFile,finalQuestionFile);
		
		switch (this.viewMode) {
		case 4: {
			WhiteboardUtils.deleteWbFile();
			WhiteboardUtils.clearCacheDir();
			// uploadtime is in milliseconds. For example, 180000 gives 180 seconds, which is above
			// 120, so the task runs at once and then every 1000 ms. 120000 gives exactly 120, so
			// no timer is started.
			timerSeconds = this.uploadTime / 1000;
			if (timerSeconds > 120) {
				this.timer.schedule(this.timerTask, 0l, 1000l);
			}
			break;
		}
		default: {
		}
		}
	}


	@Override
	public void exit() {

	}

	@Override
	protected void onDestroy() {
		if (this.timer != null) {
			this.timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only the back key is acted on, dispatched by runtime type; the method returns false for
	 * every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this instanceof DrawFragment2)
			{
				((DrawFragment2) this).showExitDialog();
			} else if(this instanceof PlayerFragment2)
			{
				((PlayerFragment2) this).finishWithResult();
			}
		}
		return false;
	}
}
