package com.calsazo.education;

import android.content.Context;

/**
 * The outcome of a payment once the server has checked it.
 */
public interface PayCallback {

    void onPaySuccess(Context context);

    void onPayFailure(Context context, String message, int platform);
}
