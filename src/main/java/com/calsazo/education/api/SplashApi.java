/*
 * An ApiBase that only holds the given context and declares no requests of its own.
 */
package com.calsazo.education.api;

import android.content.Context;

public final class SplashApi extends ApiBase {

    public SplashApi(Context context) {
        super(context);
    }
}
