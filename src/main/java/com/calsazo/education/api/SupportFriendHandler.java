/*
 * Reports a new, empty SupportAction for a friend/support reply of status 0; nothing is read from
 * the reply, and the base class closes the dialog and reports failures.
 */
package com.calsazo.education.api;

import com.calsazo.education.model.SupportAction;
import com.calsazo.education.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * friend/support: a SupportAction once the support is counted.
 */
final class SupportFriendHandler extends FriendResponseHandler {

    SupportFriendHandler(FriendRequest host, LoadingDialog dialog) {
        super(host, dialog);
    }

    @Override
    Object parse(JSONObject json) throws JSONException {
        return new SupportAction();
    }
}
