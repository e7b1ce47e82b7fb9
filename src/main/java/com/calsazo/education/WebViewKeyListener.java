/*
 * Finishes ResultActivity when Back is released over the view this listener is attached to.
 */
package com.calsazo.education;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the page closes the answer page.
 */
final class WebViewKeyListener implements View.OnKeyListener {
    final ResultActivity activity;

    WebViewKeyListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up ends the page. Other keys return false, so the view still handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.finish();
            return true;
        }
        return false;
    }
}
