package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import cc.senior.oe.st.edy.R;

/**
 * Next on the profile completion lights up once a name is typed, and goes grey when it is emptied.
 */
final class NameTextWatcher implements TextWatcher {
    final PersonSetMsgActivity activity;

    NameTextWatcher(PersonSetMsgActivity activity) {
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
        boolean filled = s.toString().trim().length() > 0;
        activity.nextButton.setClickable(filled);
        activity.nextButton.setBackgroundResource(filled ? R.drawable.textview_style : R.drawable.textview_unpress);
    }
}
