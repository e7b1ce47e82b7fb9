/*
 * Reports a failed invite request. The listener first gets the JSON text, and then a fixed
 * no-network toast is shown with the API's context.
 */
package com.calsazo.education.api;

import org.json.JSONObject;

import com.calsazo.util.ToastUtil;

final class NoNetworkRunnable implements Runnable {
    final InviteResponseHandler handler;
    final JSONObject json;

    NoNetworkRunnable(InviteResponseHandler handler, JSONObject jsonObject) {
        this.handler = handler;
        json = jsonObject;
    }

    @Override
    public final void run() {
        handler.api.listener.onError(json.toString());
        ToastUtil.show(handler.api.context, "没有网络了，检查一下吧！");
    }
}
