/*
 * Parses the paged learn-talk list returned for loadLearnTalkList into an
 * InteractionStudyListWhole and forwards it to the service listener when its result field is set.
 * Transport failures, and parses that yield no object or no result, send onError(null). Malformed
 * JSON sends the exception text.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class LearnTalkListHandler extends AsyncHttpResponseHandler {
    final TeacherInteractionService service;

    LearnTalkListHandler(TeacherInteractionService parent) {
        service = parent;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
        if(service.listener != null) {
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
            Gson gson = new Gson();
            InteractionStudyListWhole talkList;
            try {
                talkList = gson.fromJson(str, InteractionStudyListWhole.class);
            } catch (JsonSyntaxException e) {
                service.listener.onError(e.toString());
                return;
            }
            // Only result is checked here; unlike the detail handler, its nested contents may
            // still be null when the object is passed on.
            if ((talkList != null) && (talkList.result != null)) {
                service.listener.onResult(talkList);
                return;
            }
            service.listener.onError(null);
        }
    }
}
