/*
 * Issues two exercise requests through HttpHelper: a paged exercise list and the question list of
 * one exercise. Each call wraps its own parse handler in an XXBHttpResponseHandler built with this
 * api's context. A request is sent only when NetworkUtil reports a network. Otherwise the call
 * shows the base class's network error toast and calls onError(null) on the listener, if one is
 * set.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class ExerciseApi extends ApiBase {

    public ExerciseApi(Context context) {
        super(context);
    }

    /**
     * Requests page pageNo with a fixed page size of 20. showLoading is unboxed, so passing a null
     * Boolean throws before any request is made.
     */
    public final void getExerciseList(Boolean showLoading, int pageNo) {
        String url = "https://pay.edu-app.example/payment/api/exercises/list";
        RequestParams params = new RequestParams();
        params.put("count", 20);
        params.put("pageno", pageNo);
        // The handler keeps this api, so results reach whatever listener is set when the reply
        // arrives.
        ExerciseListResponseHandler withoutHeader = new ExerciseListResponseHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, withoutHeader);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, showLoading.booleanValue(), url, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

    /**
     * Sends the id under the key "exercisesId"; ExerciseQuestionListResponseHandler parses the
     * reply.
     */
    public final void getExerciseQuestions(Boolean showLoading, String exerciseId) {
        String getExerciseQuestionUrl = "https://pay.edu-app.example/payment/api/exercises/questionList";
        RequestParams params = new RequestParams();
        params.put("exercisesId", exerciseId);
        ExerciseQuestionListResponseHandler withoutHeader = new ExerciseQuestionListResponseHandler(this);
        XXBHttpResponseHandler httpResponseHandler = new XXBHttpResponseHandler(this.context, withoutHeader);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, showLoading.booleanValue(), getExerciseQuestionUrl, params, httpResponseHandler);
        } else {
            showNetworkErrorToast();
            if (listener != null) {
                listener.onError(null);
            }
        }
    }

}
