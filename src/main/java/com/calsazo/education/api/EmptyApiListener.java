/*
 * An ApiListener whose two callbacks do nothing, so any result or error passed to it is dropped.
 */
package com.calsazo.education.api;

final class EmptyApiListener implements ApiListener {
    EmptyApiListener() {}

    @Override
    public final void onResult(Object data) {
        // no-op
    }

    @Override
    public final void onError(Object errorData) {
        // no-op
    }
}
