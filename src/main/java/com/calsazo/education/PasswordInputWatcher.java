/*
 * Keeps the login button on LoginActivity_InputPwd in step with the password field, setting
 * clickability and text colour from one check after every edit.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

/**
 * Login becomes clickable, in the pressed colour, while the password field is not empty.
 */
final class PasswordInputWatcher implements TextWatcher {
    final LoginActivity_InputPwd activity;

    PasswordInputWatcher(LoginActivity_InputPwd activity) {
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
        // Trimmed, so a password of only spaces counts as empty and leaves login off.
        boolean filled = s.toString().trim().length() > 0;
        activity.loginButton.setClickable(filled);
        activity.loginButton.setTextColor(activity.getResources().getColorStateList(
                filled ? R.color.selector_yellow_default_white_pressed : R.color.text_color_unpress));
    }
}
