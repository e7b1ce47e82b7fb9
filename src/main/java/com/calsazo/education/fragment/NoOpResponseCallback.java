/*
 * Accepts an API reply and discards it, because both callbacks are empty. GradeSaveCallback uses
 * it for getPerInfo, so that reply is ignored.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;

final class NoOpResponseCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    NoOpResponseCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onResult(Object result) {
    }

    @Override
    public final void onError(Object error) {
    }
}
