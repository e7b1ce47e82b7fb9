/*
 * Handles a tap on the 3000 preset: empties the custom amount field first, then marks the preset,
 * stores "3000" as the fragment's amount and refreshes the recharge button.
 */
package com.calsazo.education;

import android.view.View;

/**
 * 3000钱点击
 * 
 */
final class Amount3000ClickListener implements View.OnClickListener {

	final VipRechargePayFragment fragment;
	
	Amount3000ClickListener(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		this.fragment.otherCountEdit.setText("");
		VipRechargePayFragment.selectThreeThousand(this.fragment);
		this.fragment.amount = "3000";
		VipRechargePayFragment.updateRechargeButton(this.fragment);
	}
}
