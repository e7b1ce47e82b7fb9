/*
 * Dialog callback that starts installing the downloaded APK through the Umeng agent when button 1
 * is clicked. It uses the context held by the AppUpdateListener that created it; other buttons do
 * nothing.
 */
package com.calsazo.education.helper;

import com.calsazo.education.widget.DialogCallback;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

final class UpdateInstallCallback implements DialogCallback {

  final File apkFile;

  final AppUpdateListener listener;

  UpdateInstallCallback(AppUpdateListener listener, File apkFile) {
    this.listener = listener;
    this.apkFile = apkFile;
  }

  @Override
  public final void onButtonClick(int which) {
    if (which == 1) {
      UmengUpdateAgent.startInstall(listener.context, apkFile);
    }
  }
}
