/*
 * Text watcher that tells the activity about each input change through onInputChanged.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框监听器
 */
final class DynamicTeacherDetailTextWatcher implements TextWatcher {
    final DynamicTeacherDetailActivity activity;

    DynamicTeacherDetailTextWatcher(DynamicTeacherDetailActivity ctx) {
        activity = ctx;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs during onTextChanged rather than afterTextChanged, so the activity sees each change
        // as it is applied.
        activity.onInputChanged();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
