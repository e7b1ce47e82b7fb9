package com.alexbbb.uploadservice;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answer to one photo upload, {status, msg, result: {image_id, image_url, id}}.
 * Used on the sync client, so the fields are set when the request returns; imageId stays null
 * when the upload failed.
 */
final class UploadResultHandler extends AsyncHttpResponseHandler {

    String imageId;
    String imageUrl;
    String questionId;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
        try {
            JSONObject json = new JSONObject(body == null ? "" : new String(body, "UTF-8"));
            if (json.optInt("status", -1) != 0) {
                Logger.e("UploadService", json.optString("msg"));
                return;
            }
            JSONObject result = json.getJSONObject("result");
            imageUrl = result.optString("image_url");
            questionId = result.optString("id");
            imageId = result.getString("image_id");
        } catch (JSONException e) {
            Logger.e("UploadService", String.valueOf(e));
        } catch (java.io.UnsupportedEncodingException e) {
            Logger.e("UploadService", String.valueOf(e));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Logger.e("UploadService", String.valueOf(error));
    }
}
