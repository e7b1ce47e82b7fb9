/*
 * Turns the course-ware comment-list response into an EvaluateList for the listener of the owning
 * TeacherInteractionService, which loadCommentList wires up for each request. The body is read as
 * a string and parsed with Gson. It is forwarded to onResult only when its result field is
 * present; every other outcome ends in onError.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.EvaluateList;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class CommentListHandler extends AsyncHttpResponseHandler {
    final TeacherInteractionService service;

    CommentListHandler(TeacherInteractionService parent) {
        service = parent;
    }

    /**
     * Failures reach the listener as onError(null).
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (service.listener != null) {
            service.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        // A null body becomes the empty string, and Gson returns null for empty input, so that
        // case falls through to onError(null).
        String str = "";
        if (data != null) {
            str = new String(data);
        }
        if (service.listener != null) {
            Gson gson = new Gson();
            EvaluateList evaluateList;
            try {
                evaluateList = gson.fromJson(str, EvaluateList.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON reports the exception text rather than null, which lets a
                // listener tell it apart from a reply without a result.
                service.listener.onError(e.toString());
                return;
            }
            if ((evaluateList != null) && (evaluateList.result != null)) {
                service.listener.onResult(evaluateList);
                return;
            }
            service.listener.onError(null);
        }
    }
}
