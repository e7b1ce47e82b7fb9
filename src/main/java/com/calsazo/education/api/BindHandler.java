/*
 * Handles the HTTP response of a bind request sent through CircleApi. On success and on failure it
 * first hands a task to the manager's runOnUiThread2 to dismiss the loading dialog, then reports
 * to the manager's shared listener. The body is parsed with Gson into a BindModel, and it counts
 * as a result only when status is 0 and a result URL is present.
 */
package com.calsazo.education.api;


import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.model.BindModel;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class BindHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;
    final LoadingDialog loadingDialog;

    BindHandler(CircleApi api, LoadingDialog tLoadingDialog) {
      manager = api;
        loadingDialog = tLoadingDialog;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        manager.runOnUiThread2(new DismissOnSuccessTask(this));
        String responseString = responseBody == null ? "" : new String(responseBody);
        BindModel model;
        try {
            model = new Gson().fromJson(responseString, BindModel.class);
        } catch (JsonParseException e) {
            model = null;
        }
        // A null model covers both a parse failure and an empty body, so the listener gets
        // onError(null) with no toast, because there is no server message to show.
        if (model == null) {
            manager.listener.onError(null);
            return;
        }
        if (model.status == 0 && model.result != null && model.result.url != null) {
            manager.listener.onResult(model);
        } else {
            manager.listener.onError(model);
            ToastUtil.show(manager.context2, model.msg);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        manager.runOnUiThread2(new DismissOnFailureTask(this));
        manager.listener.onError(null);
    }

}
