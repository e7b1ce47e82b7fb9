/*
 * Keeps the recharge fragment's custom amount in step with otherCountEdit. Before each change the
 * unit label is shown, a leading zero empties the field, and after the change the preset selection
 * is cleared and the field text becomes the amount.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本类
 * 
 */
final class CustomAmountWatcher implements TextWatcher {

	final VipRechargePayFragment fragment;
	
	CustomAmountWatcher(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// An empty field hides the unit label that beforeTextChanged made visible.
		if (this.fragment.otherCountEdit.getText() != null && this.fragment.otherCountEdit.getText().toString().length() == 0) {
			this.fragment.yuanText.setVisibility(View.INVISIBLE);
		}
		VipRechargePayFragment.clearAmountSelection(this.fragment);
		this.fragment.amount = this.fragment.otherCountEdit.getText().toString();
		// Only an amount starting with 0 skips the button refresh; "".startsWith("0") is false, so
		// an empty field still refreshes.
		if (!this.fragment.amount.startsWith("0")) {
			VipRechargePayFragment.updateRechargeButton(this.fragment);
		}
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.fragment.yuanText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: typing "0" first empties the field, so a custom amount cannot begin with zero.
		if (this.fragment.otherCountEdit.getText().length() > 0) {
			if (String.valueOf(this.fragment.otherCountEdit.getText().toString().charAt(0)).equals("0")) {
				this.fragment.otherCountEdit.setText("");
			}
		}
	}
}
