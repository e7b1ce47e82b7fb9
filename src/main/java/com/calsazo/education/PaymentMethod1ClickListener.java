/*
 * Selects payment channel 1: shows alipayCheckedImage, hides wechatCheckedImage, stores 1 in
 * selectedChannel, then refreshes the recharge button so it reflects the channel.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 1选中
 * 
 */
final class PaymentMethod1ClickListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	PaymentMethod1ClickListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.alipayCheckedImage.setVisibility(View.VISIBLE);
		this.fragment.wechatCheckedImage.setVisibility(View.GONE);
		this.fragment.selectedChannel = 1;
		VipRechargePayFragment.updateRechargeButton(this.fragment);
	}
}
