/*
 * Selects payment channel 3: hides alipayCheckedImage, shows wechatCheckedImage, stores 3 in
 * selectedChannel, then refreshes the recharge button so it reflects the channel.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 3选中
 * 
 */
final class PaymentMethod3ClickListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	PaymentMethod3ClickListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.alipayCheckedImage.setVisibility(View.GONE);
		this.fragment.wechatCheckedImage.setVisibility(View.VISIBLE);
		this.fragment.selectedChannel = 3;
		VipRechargePayFragment.updateRechargeButton(this.fragment);
	}
}
