/*
 * PayCallback for the recharge fragment. On success it sends the supplied intent to VipLogActivity
 * with a fade and finishes the host activity; on failure it hands the details to the fragment's
 * payManager.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;

import cc.senior.oe.st.edy.R;

/**
 * 充值回调
 * 
 *
 */
final class VipRechargeCallback implements PayCallback {
	
	final VipRechargePayFragment fragment;
	final Intent intent;
	
	VipRechargeCallback(VipRechargePayFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public final void onPaySuccess(Context context) {
		//充值成功跳转到充值记录
		this.intent.setClass(this.fragment.activity, VipLogActivity.class);
		this.fragment.startActivity(this.intent);
		this.fragment.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		this.fragment.activity.finish();
	}

	@Override
	public final void onPayFailure(Context context, String msg, int platform) {
		this.fragment.payManager.onPayFailure(context, msg, platform);
	}
}
