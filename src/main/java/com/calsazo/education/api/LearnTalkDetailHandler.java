/*
 * Converts the learn-talk detail response from loadLearnTalkDetail into an
 * InteractionStudyDetailWhole with Gson and sends it to the TeacherInteractionService listener. It
 * counts as a result only when the object, its result and result.learnMessages are all non-null.
 * Every other outcome reaches onError.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class LearnTalkDetailHandler extends AsyncHttpResponseHandler {
    final TeacherInteractionService service;

    LearnTalkDetailHandler(TeacherInteractionService parent) {
        service = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (service.listener != null) {
            service.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // An absent body is parsed as empty input, which Gson maps to null, so it ends in
        // onError(null).
        String str = "";
        if (data != null) {
            str = new String(data);
        }
        if (service.listener != null) {
            Gson gson = new Gson();
            InteractionStudyDetailWhole detail;
            try {
                detail = gson.fromJson(str, InteractionStudyDetailWhole.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON sends the exception's text, while transport failures and missing
                // fields send null.
                service.listener.onError(e.toString());
                return;
            }
            if ((detail != null) && (detail.result != null) && (detail.result.learnMessages != null)) {
                service.listener.onResult(detail);
                return;
            }
            service.listener.onError(null);
        }
    }
}
