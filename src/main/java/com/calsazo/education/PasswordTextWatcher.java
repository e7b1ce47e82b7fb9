package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

/**
 * Watches both the password and the code field of SetPasswd: OK is clickable only while both are
 * filled.
 */
final class PasswordTextWatcher implements TextWatcher {
    final SetPasswd activity;

    PasswordTextWatcher(SetPasswd activity) {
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
        boolean filled = activity.passwordEdit.getText().length() > 0 && activity.codeEdit.getText().length() > 0;
        activity.okButton.setClickable(filled);
        activity.okButton.setBackgroundResource(filled ? R.drawable.button_selector_new : R.drawable.textview_unpress);
    }
}
