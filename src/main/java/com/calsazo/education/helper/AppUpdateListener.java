/*
 * Handles the update-check result requested by the "update_must" policy. When an update is
 * reported and its APK is already downloaded, it shows a non-cancelable UpdateDialog whose install
 * button goes through UpdateInstallCallback. Otherwise it hands the work back to the agent's
 * silent update, with the default popup and no listener.
 */
package com.calsazo.education.helper;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.widget.DialogCallback;
import com.calsazo.education.widget.UpdateDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

final class AppUpdateListener implements UmengUpdateListener {

  final Context context;

  AppUpdateListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
    // Only status 0 is handled, and it is treated as an update being available; any other status
    // is ignored.
    switch (updateStatus) {
      case 0:
        AppFlags.hasUpdate=true;
        File apkFile = UmengUpdateAgent.downloadedFile(context, updateInfo);
        if (apkFile != null) {
          Logger.info(AppUpdateHelper.TAG, "apk file path:" + apkFile.getAbsolutePath());
          DialogCallback callback = new UpdateInstallCallback(this, apkFile);

          UpdateDialog dialog = new UpdateDialog(context, updateInfo, callback);
          // With cancelable off, the back key cannot dismiss the dialog.
          dialog.setCancelable(false);
          // The dialog is shown only for an Activity that is not finishing; any other context gets
          // no prompt.
          if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
          }
        } else {
          // Restores the agent's popup and drops this listener before silentUpdate, so the agent
          // handles download and prompting by itself for that run.
          UmengUpdateAgent.setUpdateAutoPopup(true);
          UmengUpdateAgent.setUpdateListener(null);
          UmengUpdateAgent.silentUpdate(context);
        }
        break;
    }
  }
}
