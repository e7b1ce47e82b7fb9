/*
 * Reports a student's sent message to the InteractionDetailRequester's listener: a new
 * StudentSendMessageWhole on status 0, the server's msg otherwise, the exception text for a body
 * that isn't JSON, and null when the request failed.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.StudentSendMessageWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status 0 reports a StudentSendMessageWhole; any other status reports the server's msg.
 */
final class StudentSendHandler extends AsyncHttpResponseHandler {
    final InteractionDetailRequester requester;

    StudentSendHandler(InteractionDetailRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data));
            // getInt throws when status is missing or not a number, so such a reply reports the
            // exception text.
            if (json.getInt("status") == 0) {
                // Nothing from the reply is copied into the model; only its type tells the
                // listener the send worked.
                requester.listener.onResult(new StudentSendMessageWhole());
            } else {
                requester.listener.onError(json.optString("msg"));
            }
        } catch (JSONException e) {
            requester.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        requester.listener.onError(null);
    }
}
