/*
 * Handles the update dialog's button. A result of 1 starts installing the already downloaded file
 * through UmengUpdateAgent, using the settings fragment's activity; any other result does nothing.
 */
package com.calsazo.education.fragment;

import com.umeng.update.UmengUpdateAgent;

import com.calsazo.education.widget.DialogCallback;

import java.io.File;

final class InstallPromptCallback implements DialogCallback {

    final UpdateResponseListener listener;
    final File file;

    InstallPromptCallback(UpdateResponseListener updateResponseListener, File installFile) {
        this.listener = updateResponseListener;
        this.file = installFile;
    }

    @Override
    public final void onButtonClick(int result) {
        if (result == 1) {
            UmengUpdateAgent.startInstall(this.listener.fragment.getActivity(), this.file);
        }
    }
}
