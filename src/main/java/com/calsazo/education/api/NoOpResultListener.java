/*
 * An ApiListener whose callbacks ignore every result and every error.
 */
package com.calsazo.education.api;

final class NoOpResultListener implements ApiListener {
    @Override
    public final void onResult(Object result) {
    }

    @Override
    public final void onError(Object obj) {
    }
}
