/*
 * Chooses channel 1 on the wallet fragment. pendingOrderNo is always set to "1" and the alipay
 * check is shown. Platform 1 and an enabled pay button follow only when the intent exists and
 * options are loaded; otherwise RechargeOptionItemClickListener applies them on the next option
 * tap.
 */
package com.calsazo.education;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;

import cc.senior.oe.st.edy.R;

final class WalletPlatform1ClickListener implements View.OnClickListener {
	
	final WalletPayFragment fragment;
	final Intent intent;
	
	WalletPlatform1ClickListener(WalletPayFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(View v) {
		// Until options are loaded, the button stays disabled and only the pending code is kept.
		if (null != this.intent && this.fragment.optionsLoaded) {
			this.intent.putExtra("platform", 1);
			this.fragment.platform = 1;
			this.fragment.payButton.setClickable(true);
			ColorStateList csl = this.fragment.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
	    	this.fragment.payButton.setTextColor(csl);
			this.fragment.payButton.setBackgroundResource(R.drawable.textview_style);
		}
		
		this.fragment.pendingOrderNo = "1";
		this.fragment.wxCheckedIcon.setVisibility(View.GONE);
		this.fragment.alipayCheckedIcon.setVisibility(View.VISIBLE);
	}
}
