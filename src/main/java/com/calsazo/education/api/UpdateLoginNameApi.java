package com.calsazo.education.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Changes the login name: the profile update (/api/user/updatePerInfo_v2_0) with just that field.
 * The listener gets the reply's JSON.
 */
public final class UpdateLoginNameApi extends ApiBase {

    public UpdateLoginNameApi(Context context) {
        super(context);
    }

    public final void updateName(RequestParams params) {
        AuthApi api = new AuthApi(context);
        api.setListener(listener);
        api.updatePerInfo(params);
    }
}
