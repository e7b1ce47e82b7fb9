/*
 * Report-list reply gated on the server status. Status 0 with a parsed ReportListModel goes to
 * onResult; otherwise the listener gets the msg text. JSON errors, including a missing status or
 * msg key, are logged as warnings and report the exception text.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.ReportListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.helper.Logger;

final class ReportListStatusHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    ReportListStatusHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            // A null body is read as empty. Only JSONException is caught, and onSuccess calls the
            // listener without a null check, so one must be set.
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            int status = jsonObject.getInt("status");
            // The JSONObject is turned back into text so the same body can be mapped onto
            // ReportListModel after its status is read.
            ReportListModel reportListModel = AuthApi.parseJson(jsonObject.toString(), ReportListModel.class);

            if (0 == status && reportListModel != null) {
                api.listener.onResult(reportListModel);
            } else {
                api.listener.onError(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.warn("AuthAPI", String.valueOf(e));
            api.listener.onError(e.toString());
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        if (api.listener != null) {
            api.listener.onError(error.toString());
        }
    }
}
