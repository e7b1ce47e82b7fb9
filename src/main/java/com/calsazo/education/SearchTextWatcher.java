/*
 * Watches the search box. While there is text it enables and shows the cancel icon. When the box
 * is emptied it hides the icon and the results and shows the history list again, reloaded from
 * storage.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the cancel icon while there is text; emptied input brings the history back.
 */
final class SearchTextWatcher implements TextWatcher {

	final SearchTeacherActivity activity;

	SearchTextWatcher(SearchTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Only the final length matters, so pasting, typing and deleting are treated alike.
		if (s.length() > 0) {
			activity.cancelEnabled = true;
			activity.ivSearchCancel.setVisibility(View.VISIBLE);
		} else {
			activity.cancelEnabled = false;
			activity.ivSearchCancel.setVisibility(View.GONE);
			// The results are hidden and the history shown in the same step. This is needed so
			// both are never visible at once after clearing.
			activity.resultContainer.setVisibility(View.GONE);
			activity.searchListContainer.setVisibility(View.VISIBLE);
			activity.loadHistory();
		}
	}
}
