/*
 * Text watcher that marks the class settings as changed after any edit of the description field.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class ClassSettingDescWatcher implements TextWatcher {
    final ClassSettingFragment fragment;

    ClassSettingDescWatcher(ClassSettingFragment classSettingFragment) {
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
        // Is set again on every edit, and nothing in this class clears it.
        fragment.hasChanges = true;
    }
}
