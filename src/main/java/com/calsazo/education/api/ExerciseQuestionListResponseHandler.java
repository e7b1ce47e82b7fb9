/*
 * Parses the question list of one exercise into MyQuestionListModel and passes it to ExerciseApi's
 * listener. Success needs status 0 and a non-null result field. A reply missing either is reported
 * like a parse failure, with the server msg toasted when the JSON was readable. Transport failures
 * go straight to onError(null).
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseQuestionListResponseHandler extends AsyncHttpResponseHandler {

    final ExerciseApi api;

    ExerciseQuestionListResponseHandler(ExerciseApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {

        String body = null;
        if (null == data) {
            body = "";
        } else {
            body = new String(data);
        }
        MyQuestionListModel response = null;
        try {
            response = new Gson().fromJson(body, MyQuestionListModel.class);
        } catch (JsonSyntaxException ex) {
            // malformed body is reported as an error below
        }
        // A status-0 reply without a result is treated as an error, so listeners never receive a
        // model whose result is null.
        if (response != null && response.result != null && response.status == 0) {
            if (this.api.listener != null) {
                this.api.listener.onResult(response);
            }
        } else {
            if (response != null) {
                // An empty or unparsable body leaves response null, so no toast is shown, only the
                // error callback.
                ToastUtil.show(this.api.context, response.msg);
            }

            if (this.api.listener != null) {
                this.api.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        this.api.listener.onError(null);
    }

}
