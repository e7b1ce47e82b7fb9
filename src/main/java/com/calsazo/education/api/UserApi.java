/*
 * An ApiBase that only holds the given context, with no request methods declared here.
 */
package com.calsazo.education.api;

import android.content.Context;

public final class UserApi extends ApiBase {

    public UserApi(Context context) {
        super(context);
    }
}
