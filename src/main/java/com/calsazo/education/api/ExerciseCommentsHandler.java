/*
 * Parses the response to ExerciseCommentService.loadComments into an ExerciseEvaluateModel and
 * passes it to onResult only when its status is 0. A non-zero status shows the model's msg as a
 * toast and then reports onError(null). Transport failures, malformed JSON and an empty body also
 * report onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.ExerciseEvaluateModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseCommentsHandler extends AsyncHttpResponseHandler {
    final ExerciseCommentService service;

    ExerciseCommentsHandler(ExerciseCommentService parent) {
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
        String str = "";
        if (data != null) {
            str = new String(data);
        }
        if (service.listener != null) {
            Gson gson = new Gson();
            ExerciseEvaluateModel evaluateModel;
            try {
                // An empty body makes Gson return null, which skips the toast and goes straight to
                // onError(null).
                evaluateModel = gson.fromJson(str, ExerciseEvaluateModel.class);
            } catch (JsonSyntaxException e) {
                service.listener.onError(null);
                return;
            }
            if ((evaluateModel != null) && (evaluateModel.status == 0)) {
                service.listener.onResult(evaluateModel);
            } else {
                // The toast needs the parsed model for its msg, so a null model reports the error
                // without showing a message.
                if (evaluateModel != null) {
                    ToastUtil.show(service.localContext, evaluateModel.msg);
                }
                service.listener.onError(null);
            }
        }
    }
}
