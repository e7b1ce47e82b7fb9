/*
 * Refreshes the pay button of VipPayEvaluateActivity after each edit. While the text is changing
 * it resizes teacherNameEdit to 15 when it has text and 13 when it is empty.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class EvaluateTitleWatcher implements TextWatcher {
    final VipPayEvaluateActivity activity;

    EvaluateTitleWatcher(VipPayEvaluateActivity vipPayEvaluateActivity) {
        this.activity = vipPayEvaluateActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        VipPayEvaluateActivity.refreshPayButton(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks teacherNameEdit's own length instead of s, so typing one character gives size 15
        // and clearing the field drops it back to 13.
        if (this.activity.teacherNameEdit.getText().length() > 0) {
            this.activity.teacherNameEdit.setTextSize(15.0f);
        } else {
            this.activity.teacherNameEdit.setTextSize(13.0f);
        }
    }
}
