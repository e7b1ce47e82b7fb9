/*
 * Parses an image-upload response into BindModel and reports it to the listener, which must be set
 * because it is called without a null check.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.model.BindModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class UploadHandler extends AsyncHttpResponseHandler {
    final CircleApi api;

    @Override
    public void onSuccess(int code, Header headers[], byte content[]) {
    	String body = content == null ? "" : new String(content);
        BindModel info;
        try {
            info = (new Gson()).fromJson(body, BindModel.class);
        } catch (JsonParseException e) {
            info = null;
        }
        // A missing or unparsable body gives onError(null) with no toast.
        if (info == null) {
            api.listener.onError(null);
            return;
        }
        // Success needs status 0 and a result URL; anything else reports the model as an error and
        // toasts the server's msg.
        if (info.status == 0 && info.result != null && info.result.url != null) 
        	api.listener.onResult(info);
        else { 
            api.listener.onError(info);
            ToastUtil.show(api.context2, info.msg);
       	}
    }

    @Override
    public void onFailure(int code, Header headers[], byte content[], Throwable error) {
    	// Transport failures also give onError(null).
    	api.listener.onError(null);
    }
    
    UploadHandler(CircleApi api) {
        super();
        this.api = api;
    }
}
