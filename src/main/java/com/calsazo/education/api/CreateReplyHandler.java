/*
 * Turns the create-reply response into listener callbacks for CircleApi. A Gson-parsed
 * CreateReplyModel with status 0 goes to onResult, while a non-zero status leads to onError(null)
 * and a toast of the server message. Transport failures pass the error body to onError as a
 * JSONObject, which is empty when the body is missing or is not JSON.
 */
package com.calsazo.education.api;


import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.CreateReplyModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CreateReplyHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;

    CreateReplyHandler(CircleApi api) {
      manager = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Returning early skips parsing entirely while no listener is set.
        if (manager.listener == null)return;
        try {
            String body = new String(responseBody);
            CreateReplyModel createreplymodel = (new Gson()).fromJson(body, CreateReplyModel.class);
            if (createreplymodel.status == 0) {
                if (manager.listener != null) {
                    manager.listener.onResult(createreplymodel);
                }
            }else {
                manager.listener.onError(null);
                ToastUtil.show(manager.context2, createreplymodel.msg);
            }
        }catch (Exception exception){
            Logger.e(CircleApi.TAG, String.valueOf(exception));
            if (manager.listener != null) {
                manager.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        JSONObject jsonobject = new JSONObject();
        if (responseBody != null) {
            try {
                jsonobject = new JSONObject(new String(responseBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (manager.listener != null) {
            manager.listener.onError(jsonobject);
        }
    }
}
