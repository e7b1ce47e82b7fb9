/*
 * Reads an audio-explanation reply as a QuestionWhole and reports to the
 * InteractionDetailRequester's listener: the model when it carries result.url, null when it lacks
 * it or the request failed, and the exception text when Gson can't parse the body.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.QuestionWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A reply with result.url reports a QuestionWhole; anything else reports an error.
 */
final class QuestionAudioHandler extends AsyncHttpResponseHandler {
    final InteractionDetailRequester requester;

    QuestionAudioHandler(InteractionDetailRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            QuestionWhole question = new Gson().fromJson(new String(data), QuestionWhole.class);
            // Each step of the chain is checked, so a reply without result or url reports null
            // rather than a half-filled model.
            if (question != null && question.result != null && question.result.url != null) {
                requester.listener.onResult(question);
            } else {
                requester.listener.onError(null);
            }
        } catch (JsonSyntaxException e) {
            requester.listener.onError(e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        // The HTTP status and cause are dropped; the listener only learns that the request failed.
        requester.listener.onError(null);
    }
}
