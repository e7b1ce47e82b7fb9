/*
 * Parses the teacher message list reply with Gson into DynamicTeacherMessageArrMo and gives only
 * its result field to the owner's listener when status is 0. A null parse from an empty body, a
 * non-zero status, malformed JSON or a transport failure each give onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.DynamicTeacherMessageArrMo;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class TeacherMessageHandler extends AsyncHttpResponseHandler {
    final TrendApi owner;

    TeacherMessageHandler(TrendApi trendApi) {
        owner = trendApi;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = responseBody == null ? "" : new String(responseBody);
        // Without a listener the reply is dropped before any parsing.
        if (owner.listener == null) {
            return;
        }
        try {
            DynamicTeacherMessageArrMo messageArrMo = new Gson().fromJson(response, DynamicTeacherMessageArrMo.class);
            if (messageArrMo == null || messageArrMo.status != 0) {
                owner.listener.onError(null);
            } else {
                owner.listener.onResult(messageArrMo.result);
            }

        } catch (JsonSyntaxException e) {
            owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.listener.onError(null);
    }
}
