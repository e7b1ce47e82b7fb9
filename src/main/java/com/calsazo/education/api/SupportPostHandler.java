/*
 * Handles the response to toggling support on a post for CircleApi. The parsed UpModel is stamped
 * with the post id and with a support flag that inverts the state sent at request time, then
 * passed to onResult on status 0. A non-zero status only shows the server message as a toast, with
 * no listener call. Parsing exceptions and transport failures send onError a JSONObject, which is
 * empty unless a failure body is valid JSON.
 */
package com.calsazo.education.api;


import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.UpModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class SupportPostHandler extends AsyncHttpResponseHandler {
    final CircleApi manager;
    final String postId;
    final int supportState;

    SupportPostHandler(CircleApi api, String tPostId, int tSupportState) {
      manager = api;
        postId = tPostId;
        supportState = tSupportState;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The listener check sits inside the try block, so nothing is parsed while no listener
            // is set.
            if (manager.listener == null)return;
            String body = responseBody == null ? "" : new String(responseBody);
            UpModel model = (new Gson()).fromJson(body, UpModel.class);
            model.post_id = postId;
            // The request's state is inverted: supportState 0 gives isSupport 1, and any other
            // value, for example 1, gives 0.
            model.isSupport = supportState == 0 ? 1 : 0;
            if (model.status == 0) {
                manager.listener.onResult(model);
            }else{
                ToastUtil.show(manager.context2, model.msg);
            }
        }catch (Exception exception){
            Logger.e(CircleApi.TAG, String.valueOf(exception));
            ApiListener listener = manager.listener;
            if (listener != null) {
                listener.onError(new JSONObject());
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
