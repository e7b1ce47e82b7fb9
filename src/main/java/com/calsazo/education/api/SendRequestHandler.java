package com.calsazo.education.api;

import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * friend/request: most senders set no listener, so the server's message is shown as a toast.
 */
final class SendRequestHandler extends FriendResponseHandler {

    SendRequestHandler(FriendRequest host, LoadingDialog dialog) {
        super(host, dialog);
    }

    @Override
    Object parse(JSONObject json) {
        ToastUtil.show(host.context, json.optString("msg", "好友请求已发送"));
        return json;
    }
}
