/*
 * Reports to the listener whether a HEAD response's Content-Type contains "gif".
 */
package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class GifCheckHandler extends AsyncHttpResponseHandler {
    final CircleApi api;

    @Override
    public void onFailure(int code, Header headers[], byte content[], Throwable error) {
        // A failed request is reported as onResult(false), not as an error.
        api.listener.onResult(false);
    }

    @Override
    public void onSuccess(int code, Header headers[], byte content[]) {

		boolean isGif = false;
		// Every Content-Type header, matched case-insensitively, is split on ';'. For example,
		// "image/gif; charset=x" gives "image/gif", which contains "gif", so the result is true.
		for(int i = 0; i < headers.length; i ++) {
			if("Content-Type".equalsIgnoreCase(headers[i].getName())) {
				String[] gifType = headers[i].getValue().split(";");
				for(int j = 0 ; j < gifType.length; j++){
					if(gifType[j].contains("gif")){
						isGif = true;
						break;
					}
				}
			}
		}
		if(isGif){
			Logger.e("是否是gif","是");
		} else {
			Logger.e("是否是gif","不是");
		}
		api.listener.onResult(isGif);
    }
    
    GifCheckHandler(CircleApi api) {
        super();
        this.api = api;
    }
}
