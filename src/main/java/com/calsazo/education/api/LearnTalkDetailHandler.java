package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Binds learn-talk detail to InteractionStudyDetailWhole and hands the whole object to the
 * listener.
 */
final class LearnTalkDetailHandler extends AsyncHttpResponseHandler {
    final TeacherInteractionService service;

    LearnTalkDetailHandler(TeacherInteractionService paramTeacherInteractionService) {
        service = paramTeacherInteractionService;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if (service.listener != null) {
            service.listener.onError(null);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String str = "";
        if (data != null) {
            str = new String(data);
        }
        if (service.listener != null) {
            Gson localGson = new Gson();
            InteractionStudyDetailWhole localInteractionStudyDetailWhole;
            try {
                localInteractionStudyDetailWhole = localGson.fromJson(str, InteractionStudyDetailWhole.class);
            } catch (JsonSyntaxException localJsonSyntaxException) {
                // JSON syntax errors report the exception text, not null, so callers can tell them
                // apart from empty results.
                service.listener.onError(localJsonSyntaxException.toString());
                return;
            }
            // Success needs the full chain result.learnMessages; an empty body, a missing result
            // or missing learnMessages all report onError(null).
            if ((localInteractionStudyDetailWhole != null) && (localInteractionStudyDetailWhole.result != null) && (localInteractionStudyDetailWhole.result.learnMessages != null)) {
                service.listener.onResult(localInteractionStudyDetailWhole);
                return;
            }
            service.listener.onError(null);
        }
    }
}
