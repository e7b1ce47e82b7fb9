/*
 * Watches an amount field on the evaluation pay screen, refreshing the pay button after each
 * change.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本类
 * 
 */
final class AmountTextWatcher implements TextWatcher {

	final VipPayEvaluateActivity activity;

	AmountTextWatcher(VipPayEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		VipPayEvaluateActivity.refreshPayButton(activity);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The check reads unitEdit itself rather than the callback's text; a first character of 0
		// empties the whole field, so "0" or "05" is cleared while "50" is kept.
		if (this.activity.unitEdit.getText().length() > 0) {
			if (String.valueOf(this.activity.unitEdit.getText().toString().charAt(0)).equals("0")) {
				this.activity.unitEdit.setText("");
			}
		}

	}
}
