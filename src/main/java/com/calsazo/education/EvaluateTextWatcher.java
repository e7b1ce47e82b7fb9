/*
 * Asks VipPayEvaluateActivity to refresh its pay button after every edit of the watched field; the
 * before and on callbacks do nothing.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class EvaluateTextWatcher implements TextWatcher {
    final VipPayEvaluateActivity activity;

    EvaluateTextWatcher(VipPayEvaluateActivity vipPayEvaluateActivity) {
        this.activity = vipPayEvaluateActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The static helper takes the activity explicitly, so several watchers on that screen
        // share the same call.
        VipPayEvaluateActivity.refreshPayButton(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
