/*
 * An ApiListener that discards every result and error it receives.
 */
package com.calsazo.education.api;

final class EmptyResultCallback implements ApiListener {

    @Override
    public final void onResult(Object result) {

    }

    @Override
    public final void onError(Object error) {

    }
}
