package com.calsazo.education;

/**
 * What the answer page does once the server says whether the item is paid for.
 */
abstract class PayCheckCallback {
    final ResultActivity activity;

    PayCheckCallback(ResultActivity activity) {
        this.activity = activity;
    }

    abstract void onChecked(boolean paid);
}
