/*
 * Submits a recharge order. When an amount is set, it fills request params with the amount, the
 * nameEdit and phoneEdit text and the selected channel. It posts them through payReporter with the
 * activity's payHandler, then logs the channel and amount.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.RequestParams;

/**
 * 提交充值
 * 
 */
final class RechargeSubmitListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	RechargeSubmitListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		// A null amount makes the tap do nothing; an empty string is still sent.
		if (null != this.fragment.amount) {
			RequestParams params = new RequestParams();
			// 充值金额
			params.put("money", this.fragment.amount.toString());
			// 联系人名字
			params.put("name", fragment.nameEdit.getText().toString());
			// 联系人手机
			params.put("mobile", fragment.phoneEdit.getText().toString());
			// 支付方式
			params.put("platform", fragment.selectedChannel);
			
			this.fragment.payReporter.postPayOrder(params, this.fragment.selectedChannel, this.fragment.activity.payHandler);
			
			Logger.e(this.fragment.tag, "支付方式：" + this.fragment.selectedChannel + "\n" + "充值金额：" + this.fragment.amount);
		}
	}
}
