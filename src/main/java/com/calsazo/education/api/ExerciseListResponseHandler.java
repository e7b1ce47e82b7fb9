/*
 * Parses the exercise-list reply into MySubjectBookModel and hands it to ExerciseApi's listener
 * when its status is 0. Otherwise the server's msg is shown as a toast when a model was parsed,
 * and onError(null) is sent. Transport failures also send onError(null). Each listener call here
 * is guarded by a null check.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.model.MySubjectBookModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ExerciseListResponseHandler extends AsyncHttpResponseHandler {

    final ExerciseApi api;

    ExerciseListResponseHandler(ExerciseApi api) {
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
        // A malformed body leaves response null, so it takes the error branch.
        MySubjectBookModel response = null;
        try {
            response = new Gson().fromJson(body, MySubjectBookModel.class);
        } catch (JsonSyntaxException e) {
            response = null;
        }
        if (response != null && response.status == 0) {
            if (this.api.listener != null) {
                this.api.listener.onResult(response);
            }
        } else {
            // Only a parsed reply carries a msg; for an empty or broken body the toast is skipped.
            if (response != null) {
                ToastUtil.show(this.api.context, response.msg);
            }

            if (this.api.listener != null) {
                this.api.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        if (this.api.listener != null) {
            this.api.listener.onError(null);
        }
    }

}
