/*
 * Reacts to an update check from the settings screen, handling only result 0. If the package is
 * already downloaded, a non-cancelable UpdateDialog offers it, and InstallPromptCallback installs
 * it on confirm. Otherwise automatic popups are enabled, the update listener is set to null, and a
 * silent update starts.
 */
package com.calsazo.education.fragment;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import com.calsazo.education.widget.UpdateDialog;

import java.io.File;

final class UpdateResponseListener implements UmengUpdateListener {

    final SettingFragment fragment;

    UpdateResponseListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onUpdateReturned(int result, UpdateResponse response) {
        switch (result) {
            case 0:
                File file = UmengUpdateAgent.downloadedFile(this.fragment.getActivity(), response);
                if (file != null) {
                    UpdateDialog dialog = new UpdateDialog(
                            this.fragment.getActivity(), response, new InstallPromptCallback(this, file));
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    UmengUpdateAgent.setUpdateAutoPopup(true);
                    UmengUpdateAgent.setUpdateListener(null);
                    UmengUpdateAgent.silentUpdate(this.fragment.getActivity());
                }
                break;
        }
    }
}
