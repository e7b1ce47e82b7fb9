/*
 * Receives a cropped capture and its file path from the camera library. When
 * HistoryActivity.getInstance returns null the history screen is started with a fade transition;
 * the image is passed to AppUtils.saveProblemCropped either way.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cameralib.education.CaptureCallback;
import com.calsazo.education.helper.AppUtils;

/**
 * 问题选择回调
 * 
 */
final class ImageSelectListener implements CaptureCallback {

	final CWACCameraActivity activity;
	
	ImageSelectListener(CWACCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCaptured(Bitmap bmp, String path) {
		// 跳转到历史界面
		if (null == HistoryActivity.getInstance()) {
			Intent intent = new Intent(this.activity, HistoryActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		AppUtils.saveProblemCropped(bmp, path, this.activity);
	}
}
