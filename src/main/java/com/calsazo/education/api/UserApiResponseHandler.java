/*
 * On a reply whose status is 0, calls AppPrefs.setGuangDianTongShown with the api's context. Other
 * statuses, bad JSON and transport failures change nothing and notify no listener.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.model.Model;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link UserApi} 的响应处理器
 */
final class UserApiResponseHandler extends AsyncHttpResponseHandler {

    final UserApi api;

    UserApiResponseHandler(UserApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);

        JSONObject json = null;
        int status = -1;
        try {
            json = new JSONObject(body);
            // A body that is not JSON or lacks status throws JSONException, which is only printed.
            status = json.getInt("status");
            if (status == 0) {
                Model model = new Gson().fromJson(body, Model.class);
                // The status is checked again on the Gson model after the org.json check above.
                if (model.status == 0) {
                    AppPrefs.setGuangDianTongShown(this.api.context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
    }
}
