/*
 * Decodes the message-list reply for TeacherApi into a MessageListFristPage and marks it with the
 * flag given when the request was made. A null model gives onError(null) and malformed JSON gives
 * onError with the exception text. A failed request gives onError(null). Nothing is called when no
 * listener is set.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MessageListFristPage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class MessageListHandler extends AsyncHttpResponseHandler {

    final TeacherApi owner;
    /**
     * Copied onto the model's isPostMessageInThisActivity before delivery.
     */
    final boolean isPostInThisActivity;
    MessageListHandler(TeacherApi owner, boolean isPostInThisActivity) {
        this.owner = owner;
        this.isPostInThisActivity = isPostInThisActivity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }


        if (owner.listener != null) {
            MessageListFristPage model;
            try {
                Gson gson = new Gson();
                model = gson.fromJson(response, MessageListFristPage.class);
                // Gson returns null for an empty body, which is what arrives here when the
                // response had no bytes.
                if (model == null) {
                    owner.listener.onError(null);
                    return;
                }
                model.isPostMessageInThisActivity = isPostInThisActivity;
                owner.listener.onResult(model);
            } catch (JsonSyntaxException e) {
                owner.listener.onError(e.toString());
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        if (owner.listener != null) {
            owner.listener.onError(null);
        }
    }
}
