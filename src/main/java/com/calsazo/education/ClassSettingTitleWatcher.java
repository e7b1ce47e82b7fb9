/*
 * Text watcher that marks the class settings as changed after any edit of the title field.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class ClassSettingTitleWatcher implements TextWatcher {
    final ClassSettingFragment fragment;

    ClassSettingTitleWatcher(ClassSettingFragment classSettingFragment) {
        fragment = classSettingFragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The flag only ever becomes true in this class.
        fragment.hasChanges = true;
    }
}
