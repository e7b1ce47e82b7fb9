/*
 * Turns a posted invite reply into an InviteModel and reports it. A parsed model goes to onResult;
 * a null model sends the raw text to onError.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.InviteModel;

final class InviteResultRunnable implements Runnable {
    final InviteResponseHandler handler;
    final byte[] response;

    InviteResultRunnable(InviteResponseHandler handler, byte[] response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void run() {
        String str = response == null ? "" : new String(response);
        InviteModel inviteModel = AuthApi.parseJson(str, InviteModel.class);
        if (inviteModel != null) {
            // The listener is looked up through the handler's API when this runs, and it must be
            // set by then.
            handler.api.listener.onResult(inviteModel);
        } else {
            handler.api.listener.onError(str);
        }
    }
}
