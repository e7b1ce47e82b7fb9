/*
 * Caches the splash reply in AppPrefs. When status is 0 and the first result item has a non-empty
 * url, the whole raw body is saved through setSplashUrl, not just the url. No listener is
 * notified. JSON errors are only printed, and a transport failure shows a network error toast.
 */
package com.calsazo.education.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsazo.education.model.SplashModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页数据响应处理器
 */
final class SplashResponseHandler extends AsyncHttpResponseHandler {

    final SplashApi api;

    SplashResponseHandler(SplashApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);
        JSONObject json = null;
        int status = -1;
        try {
            json = new JSONObject(body);
            // The status is read with org.json first, so Gson parses only bodies that already
            // report success; a body without status throws and is printed.
            status = json.getInt("status");
            if (status == 0) {
                SplashModel model = new Gson().fromJson(body, SplashModel.class);
                if (model != null && model.status == 0 && model.result != null && model.result.size() > 0) {
                    // Only the first item is checked, and an empty url leaves whatever was saved
                    // before.
                    if (!TextUtils.isEmpty(model.result.get(0).url)) {
                        AppPrefs.setSplashUrl(api.context, body);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        ToastUtil.show(api.context, "网络出现错误");
    }
}
