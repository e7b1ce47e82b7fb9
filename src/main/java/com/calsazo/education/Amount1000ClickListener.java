/*
 * Handles a tap on the 1000 preset: empties the custom amount field first, then marks the preset,
 * stores "1000" as the fragment's amount and refreshes the recharge button.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 1000钱点击
 * 
 */
final class Amount1000ClickListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	Amount1000ClickListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.otherCountEdit.setText("");
		VipRechargePayFragment.selectOneThousand(this.fragment);
		this.fragment.amount = "1000";
		VipRechargePayFragment.updateRechargeButton(this.fragment);
	}
}
