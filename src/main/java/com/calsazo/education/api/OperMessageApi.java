/*
 * Requests the operations message list with empty parameters, no progress indicator and no network
 * check. OperMessageResponseHandler parses the reply and reports it to this api's listener.
 */
package com.calsazo.education.api;

import android.content.Context;

import com.calsazo.net.HttpHelper;
import com.loopj.android.http.RequestParams;

public class OperMessageApi extends ApiBase {

    /**
     * Log tag used by OperMessageResponseHandler when the reply cannot be read as JSON.
     */
    public static String TAG = OperMessageApi.class.getName();

    public OperMessageApi(Context context) {
        super(context);

    }

    public final void getOperMessageList() {

        OperMessageResponseHandler responseHandler = new OperMessageResponseHandler(this);

        RequestParams params = new RequestParams();

        String url = "http://webapi.edu-app.example:3000/api/oper_message/list";
        HttpHelper.request(this.context, false, url, params, responseHandler);

    }


}
