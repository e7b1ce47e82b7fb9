/*
 * Handles a tap on the 5000 preset: empties the custom amount field first, then marks the preset,
 * stores "5000" as the fragment's amount and refreshes the recharge button.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 5000钱点击
 * 
 */
final class Amount5000ClickListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	Amount5000ClickListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.otherCountEdit.setText("");
		VipRechargePayFragment.selectFiveThousand(this.fragment);
		this.fragment.amount = "5000";
		VipRechargePayFragment.updateRechargeButton(this.fragment);
	}
}
