package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

/**
 * After logging in to buy: the current answer's explanations are fetched again and the page told
 * what is paid now.
 */
final class AudioPurchaseCallback implements ApiListener {
    final ResultActivity activity;
    final int index;

    AudioPurchaseCallback(ResultActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onResult(Object result) {
        activity.sendJavascript("$(document).trigger('updateMedia', [" + result + "]);");
    }

    @Override
    public final void onError(Object error) {
    }
}
