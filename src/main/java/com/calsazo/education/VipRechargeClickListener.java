/*
 * Opens the pay screen for the VIP channel with the VIP recharge title and no extra bundle.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.pay.PayLauncher;

import cc.senior.oe.st.edy.R;

/**
 * 开通VIP
 * 
 */
final class VipRechargeClickListener implements View.OnClickListener {

	final VipServiceActivity activity;
	
	VipRechargeClickListener(VipServiceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		PayLauncher.launch(this.activity, null, R.string.vip_recharge_title, PayChannel.VIP);
	}

}
