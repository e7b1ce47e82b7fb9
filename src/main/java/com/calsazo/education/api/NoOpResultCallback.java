/*
 * An ApiListener whose two callbacks do nothing, usable where a listener is required but results
 * are ignored.
 */
package com.calsazo.education.api;

/**
 * 空实现的监听器
 */
final class NoOpResultCallback implements ApiListener {

    @Override
    public final void onResult(Object result) {
    }

    @Override
    public final void onError(Object error) {
    }
}
