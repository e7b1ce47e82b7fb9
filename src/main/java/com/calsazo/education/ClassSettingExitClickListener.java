/*
 * Dialog button listener that leaves class settings by setting RESULT_CANCELED on the host
 * activity and finishing it.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 确定离开界面
 */
final class ClassSettingExitClickListener implements DialogInterface.OnClickListener {
    final ClassSettingFragment fragment;

    ClassSettingExitClickListener(ClassSettingFragment classSettingFragment) {
        fragment = classSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The result is set before finish so that the caller receives it.
        fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        fragment.getActivity().finish();
    }
}
