/*
 * On every change, sets the fragment's phoneEdit text size to 15 when it holds text and 13 when
 * empty; setTextSize(float) uses scaled pixels, so the hint shows at the smaller size.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher2 implements TextWatcher {

	final VipRechargePayFragment fragment;
	NameTextWatcher2(VipRechargePayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.fragment.phoneEdit.getText().length() > 0) {
			this.fragment.phoneEdit.setTextSize(15F);
		} else {
			this.fragment.phoneEdit.setTextSize(13F);
		}
	}
}
