/*
 * Parses a report-list reply into a ReportListModel and passes it to onResult without checking any
 * status. Only a body that is not JSON reaches onError, with the exception text, and it is also
 * logged as a warning.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.ReportListModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.calsazo.education.helper.Logger;

final class ReportListHandler extends AsyncHttpResponseHandler {
    final AuthApi api;

    ReportListHandler(AuthApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            JSONObject jsonObject = new JSONObject(response == null ? "" : new String(response));
            ReportListModel reportListModel = AuthApi.parseJson(jsonObject.toString(), ReportListModel.class);
            // No status or null check is made, so the listener may get a model for a failed
            // request, and the listener itself must be set.
            api.listener.onResult(reportListModel);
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
