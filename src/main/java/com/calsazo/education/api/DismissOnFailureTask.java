/*
 * Runnable that dismisses the owning BindHandler's loading dialog; BindHandler posts it through
 * CircleApi after a failed bind request.
 */
package com.calsazo.education.api;

final class DismissOnFailureTask
        implements Runnable {
    final BindHandler owner;

    DismissOnFailureTask(BindHandler bindhandler) {

        owner = bindhandler;
    }

    @Override
    public final void run() {
        owner.loadingDialog.dismiss();
    }
}
