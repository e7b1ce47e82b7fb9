/*
 * Forwards a row tap to the owning AnswerCursorAdapter's doAction with both halves of its
 * actionData pair. The pair is read at click time, not construction, and taps that
 * AppUtils.isFastClick flags as repeats do nothing.
 */
package com.calsazo.education.data;

import android.view.View;

import com.calsazo.education.helper.AppUtils;

final class AnswerActionClickListener implements View.OnClickListener {
    final AnswerCursorAdapter owner;

    AnswerActionClickListener(AnswerCursorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		} else {
			owner.doAction(owner.actionData.first, owner.actionData.second);
		}
	}
}
