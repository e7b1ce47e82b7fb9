/*
 * Lets the keyboard's search action trigger the same search as the title bar button.
 */
package com.calsazo.education;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches like the "搜索" button.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchTeacherActivity activity;

	SearchEditorActionListener(SearchTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.rightTextViewClick();
			// Returning true consumes the search action. Any other action returns false so the
			// keyboard's default handling goes on.
			return true;
		}
		return false;
	}
}
