/*
 * Turns an ApiListener outcome into onPaySuccess or onPayFailure on BasePayResultActivity, passing
 * along the context, message and platform given to the constructor.
 */
package com.calsazo.education;

import android.content.Context;
import android.util.Log;

import com.calsazo.education.api.ApiListener;

/**
 * 获取结果回调
 * 
 *
 */
final class PayResultCallback implements ApiListener {
	final BasePayResultActivity activity;
	final Context context;
	final String message;
	final int platform;
	
	PayResultCallback(BasePayResultActivity activity, Context context, String message, int platform) {
		this.activity = activity;
		this.context = context;
		this.message = message;
		this.platform = platform;
	}
	
	@Override
	public final void onResult(Object result) {
		// Only a String result is acted on: exactly "9000" calls onPaySuccess, any other string
		// calls onPayFailure, and a non-String result calls neither.
		if (result instanceof String) {
			String resultCode = (String) result;
			if ("9000".equals(resultCode)) {
				this.activity.onPaySuccess(this.context);
				Log.e("this", "onsuccess");
			} else {
				this.activity.onPayFailure(this.context, message, platform);
			}
		}
	}

	@Override
	public final void onError(Object error) {
		this.activity.onPayFailure(this.context, message, platform);
	}
}
