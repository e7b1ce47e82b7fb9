/*
 * Refreshes the evaluation activity's pay button after every text change and does nothing before
 * or during the change.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本类
 * 
 */
final class RefreshTextWatcher implements TextWatcher {

	final VipPayEvaluateActivity activity;
	
	RefreshTextWatcher(VipPayEvaluateActivity activity) {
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
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
