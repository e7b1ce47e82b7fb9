/*
 * A FriendResponseHandler whose parse returns a new ReceiveFriendRequestModel without reading the
 * JSON. The host and the dialog go straight to the base class.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friend/receiveRequest: a ReceiveFriendRequestModel once the two are friends.
 */
final class AcceptRequestHandler extends FriendResponseHandler {

    AcceptRequestHandler(FriendRequest host, LoadingDialog dialog) {
        super(host, dialog);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        return new ReceiveFriendRequestModel();
    }
}
