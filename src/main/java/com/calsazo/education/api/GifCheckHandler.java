package com.calsazo.education.api;

import com.calsazo.education.helper.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class GifCheckHandler extends AsyncHttpResponseHandler {
    final CircleApi api;

    @Override
    public void onFailure(int code, Header headers[], byte content[], Throwable error) {}

    @Override
    public void onSuccess(int code, Header headers[], byte content[]) {

		for(int i = 0; i < headers.length; i ++) {
			if("Content-Type".equals(headers[i].getName())) {
				String[] gifType = headers[i].getValue().split(";");
				for(int j = 0 ; j < gifType.length; j++){
					if(gifType[j].contains("gif")){
						Logger.e("是否是gif","是");
						api.listener.onResult(true);
						break;
					} else {
						api.listener.onResult(false);
						Logger.e("是否是gif","不是");
					}
				}
			}
		}
    }
    
    GifCheckHandler(CircleApi api) {
        super();
        this.api = api;
    }
}
