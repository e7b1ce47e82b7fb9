/*
 * ApiListener whose result and error callbacks both ignore their argument.
 */
package com.calsazo.education.api;

final class EmptyCallback implements ApiListener {
    @Override
    public void onResult(Object info) {}

    @Override
    public void onError(Object error) {}
    
    EmptyCallback() {
        super();
    }
}
