/*
 * Loads the native image library when the class is initialized, then lets the online config value
 * blur_max_val replace the default blur threshold of 0.7 held in MAX_BLUR_VAL.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calsazo.education.helper.Logger;
import com.umeng.analytics.MobclickAgent;

public class CalsaZoNative {
	public static float MAX_BLUR_VAL = 0.7f;

	public native static String getImagePath(Bitmap bitmap, String name);

	public native static float checkBlur(String imagePath);

	/**
	 * Only logs, but as a static call it triggers the static initializer below, so the library is
	 * loaded and the threshold read on first use.
	 */
	public static void loadSo() {
		Logger.info("load image so file", "load image recogntion file");
	}

	static {
		System.loadLibrary("imagecd");
		// 在线参数设置blur
		MobclickAgent.updateOnlineConfig(EDUApplication.getInstance().getApplicationContext());
		String blur_max_val = MobclickAgent.getConfigParams(EDUApplication.getInstance().getApplicationContext(), "blur_max_val");
		if (!TextUtils.isEmpty(blur_max_val)) {
			try {
				MAX_BLUR_VAL = Float.valueOf(blur_max_val);
			} catch (Exception e) {
				e.printStackTrace();
				MAX_BLUR_VAL = 0.7f;
			} finally {
				Logger.debug("CalsaZoNative", "CalsaZoNative blur max val:" + MAX_BLUR_VAL);
			}
		}
	}
}
