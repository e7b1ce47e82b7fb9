/*
 * Dialog button listener whose click does nothing, so the settings screen stays open with its
 * edits.
 */
package com.calsazo.education;

import android.content.DialogInterface;

/**
 * 取消离开
 */
final class ClassSettingCancelClickListener implements DialogInterface.OnClickListener {
    final ClassSettingFragment fragment;

    ClassSettingCancelClickListener(ClassSettingFragment classSettingFragment) {
        fragment = classSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
