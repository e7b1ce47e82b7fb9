package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * OK on the name page is enabled only while the field holds a name other than the one it opened
 * with.
 */
final class LoginNameTextWatcher implements TextWatcher {
    final UpdateNameAndSchoolActivity activity;

    LoginNameTextWatcher(UpdateNameAndSchoolActivity activity) {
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
        String name = s.toString().trim();
        activity.verifyButton.setEnabled(name.length() > 0 && !name.equals(activity.initialName));
    }
}
