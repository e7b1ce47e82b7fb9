/*
 * Watches the mobile field on LoginActivity_InputMobile. After each edit it sets Next's
 * clickability and text colour together from one check of the trimmed length.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

/**
 * Next becomes clickable, in the pressed colour, once the mobile field holds 11 characters.
 */
final class MobileInputWatcher implements TextWatcher {
    final LoginActivity_InputMobile activity;

    MobileInputWatcher(LoginActivity_InputMobile activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 11 after trimming: 10 or 12 characters both leave Next off, and spaces around
        // the digits are not counted.
        boolean full = s.toString().trim().length() == 11;
        activity.nextButton.setClickable(full);
        activity.nextButton.setTextColor(activity.getResources().getColorStateList(
                full ? R.color.selector_yellow_default_white_pressed : R.color.text_color_unpress));
    }
}
