/*
 * Parses the create-topic response into CreatePostModel and reports it to the CircleApi listener,
 * mapping both a bad status and bad JSON to onError.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.CreatePostModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class CreatePostHandler extends AsyncHttpResponseHandler {
    final CircleApi api;

    @Override
    public void onSuccess(int code, Header headers[], byte content[]) {
    	// With no listener set, a successful response is dropped unparsed.
    	if (api.listener != null) {
           	try {
            	String resultStr = new String(content);
            	CreatePostModel info = (new Gson()).fromJson(resultStr, CreatePostModel.class);
            	// Status 0 means success; any other status passes the parsed model to onError.
            	if (info.status == 0) 
                	api.listener.onResult(info);
            	else 
                	api.listener.onError(info);
           	} catch (Exception e) {
            	// A parse failure reaches onError as an empty JSONObject, so listeners must accept
            	// either type there.
            	Logger.warn(CircleApi.TAG, String.valueOf(e));
            	api.listener.onError(new JSONObject());
           	}
       	}
    }

    @Override
    public void onFailure(int code, Header headers[], byte content[], Throwable error) {
        // The error body is parsed as JSON when present; an absent or unparsable body leaves the
        // empty object.
        JSONObject object = new JSONObject();
        if (content != null) {
            try {
                String resultStr = new String(content);
                object = new JSONObject(resultStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (api.listener != null)
            api.listener.onError(object);
    }

    CreatePostHandler(CircleApi api) {
        super();
        this.api = api;
    }
}
