/*
 * Dispatches payment outcomes posted as Messages to the pay activity's callback, chosen by
 * msg.what. Code 1 carries a PayModel holding the raw Alipay result string, 2 an Alipay failure
 * text, 3 an Intent result and 4 an Intent-path failure text. The no-argument super constructor
 * binds the handler to the creating thread's Looper, so every branch runs there.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayResult;
import com.calsazo.education.model.PayModel;
import com.calsazo.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 支付结果处理监听
 *
 */
public final class PayResultHandler extends Handler {
	final BasePayActivity activity;
	
	/**
	 * 支付Activity弱引用
	 */
	private WeakReference<BasePayActivity> activityRef;

	PayResultHandler(BasePayActivity activity, BasePayActivity activityRef) {
		super();
		this.activity = activity;
		this.activityRef = new WeakReference<BasePayActivity>(activityRef);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.activityRef == null) {
			return;
		}
		// Slot 0 holds the PayModel and slot 1 the parsed PayResult, which stays null when the raw
		// result was empty.
		Object[] args = new Object[2];
		switch (msg.what) {
		// 检查支付宝结果
		case 0x1:
			PayModel pm = (PayModel) msg.obj;
			if (TextUtils.isEmpty(pm.payResult)) {
				// The shared static count is compared before it increments: counts 0, 1 and 2 show
				// the retry-later toast, and the next empty result, at count 3, shows the
				// reinstall toast.
				if (BasePayActivity.payRetryCount++ >= 3) {
					ToastUtil.show((Context) BasePayActivity.appContext, "调用支付宝失败，请重装支付宝后重试。");
				} else {
					ToastUtil.show((Context) BasePayActivity.appContext, "调用支付宝失败，请稍后重试。");
				}
				args[0] = pm;
				this.activity.callback.onAlipayResult(args);
				break;
			}
			// Reached only for a non-empty raw result, after which it is parsed.
			BasePayActivity.onPayResponse();
			PayResult result = new PayResult(pm.payResult);
			// Statuses "9000" and "8000" both go to onAlipaySuccess; any other status goes to
			// onAlipayResult with the model and the parsed result.
			if ("9000".equals(result.getResultStatus()) || "8000".equals(result.getResultStatus())) {
				this.activity.callback.onAlipaySuccess(pm);
			} else {
				args[0] = pm;
				args[1] = result;
				this.activity.callback.onAlipayResult(args);
			}
			break;
			
		// 检查支付宝结果的失败
		case 0x2:
			// msg.obj must be non-null for toString; the same object, not the args array, is
			// handed to onAlipayResult.
			ToastUtil.show((Context) BasePayActivity.appContext, msg.obj.toString());
			this.activity.callback.onAlipayResult(msg.obj);
			break;

		// 检查Intent返回的支付结果
		case 0x3:
			Intent data = (Intent) msg.obj;
			String err = data.getStringExtra("err");
			// A missing or empty "err" extra counts as a result for onWechatResult; any text in it
			// sends the whole intent to onPayError.
			if (TextUtils.isEmpty(err)) {
				this.activity.callback.onWechatResult(data);
			} else {
				this.activity.callback.onPayError(data);
			}
			break;
			
		// Intent支付结果失败
		case 0x4:
			ToastUtil.show((Context) BasePayActivity.appContext, msg.obj.toString());
			this.activity.callback.onPayError(msg.obj);
			break;

		// Unknown what codes are ignored.
		default:
			break;
		}
	}
}
