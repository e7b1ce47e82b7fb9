/*
 * Refreshes the pay button through VipPayEvaluateActivity after each edit. While the text is
 * changing it sets userPhoneText to size 15 when it holds text and to 13 when it is empty, so the
 * size follows whether the field is filled.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class EvaluateContentWatcher implements TextWatcher {
    final VipPayEvaluateActivity activity;

    EvaluateContentWatcher(VipPayEvaluateActivity vipPayEvaluateActivity) {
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
        // The length is read from userPhoneText itself, not from the s argument.
        if (this.activity.userPhoneText.getText().length() > 0) {
            this.activity.userPhoneText.setTextSize(15.0f);
        } else {
            this.activity.userPhoneText.setTextSize(13.0f);
        }
    }
}
