package com.calsazo.education;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * Keeps the rating screen's "n/200" counter in step with the text.
 */
final class ContentTextWatcher implements TextWatcher {

    final EvaluateAudioActivity activity;

    ContentTextWatcher(EvaluateAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.lengthView.setText(Html.fromHtml("<font color='#0091ff'>" + s.length() + "</font>" + "/200"));
    }
}
