/*
 * Runnable that BindHandler posts through CircleApi's runOnUiThread2 after a successful bind
 * response, to dismiss its loading dialog.
 */
package com.calsazo.education.api;

final class DismissOnSuccessTask
    implements Runnable {
    final BindHandler owner;

    DismissOnSuccessTask(BindHandler bindhandler) {

      owner = bindhandler;
    }

    @Override
    public final void run() {
        owner.loadingDialog.dismiss();
    }
}
