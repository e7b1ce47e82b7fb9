/*
 * Text watcher that marks the class settings as changed after any edit of the name field.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class ClassSettingNameWatcher implements TextWatcher {
    final ClassSettingFragment fragment;

    ClassSettingNameWatcher(ClassSettingFragment classSettingFragment) {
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
        // Any edit sets the flag, even one that restores the original text.
        fragment.hasChanges = true;
    }
}
