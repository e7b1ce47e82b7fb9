/*
 * Runnable that closes a loading dialog; uploadImage posts it through runOnUiThread2 so the
 * dismissal happens on the UI thread.
 */
package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;

final class DismissDialogTask implements Runnable {
    final CircleApi api;
    final LoadingDialog dialog;

    @Override
    public void run() {
       	dialog.dismiss();
    }
    
    DismissDialogTask(CircleApi api, LoadingDialog dialog) {
        super();
        this.api = api;
        this.dialog = dialog;
    }
}
