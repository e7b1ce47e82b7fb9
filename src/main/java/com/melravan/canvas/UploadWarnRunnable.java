/*
 * On first run, builds the activity's shared upload-warning dialog builder with one positive
 * button. Each run then shows a new dialog from it while the activity is not finishing. The
 * builder stays in the activity, so later runs reuse it.
 */
package com.melravan.canvas;

import android.app.AlertDialog;

final class UploadWarnRunnable implements Runnable {
   final WhiteBoardActivity20 activity;

   UploadWarnRunnable(WhiteBoardActivity20 activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if(this.activity._uploadWarnBuilder == null && this.activity != null && !this.activity.isFinishing()) {
         this.activity._uploadWarnBuilder = new AlertDialog.Builder(this.activity);
         this.activity._uploadWarnBuilder.setMessage("请在2分钟内提交讲解").setPositiveButton("我知道了", new NoopDialogClick(this));
      }

      if(!this.activity.isFinishing()) {
         this.activity._uploadWarnBuilder.show();
      }

   }
}
