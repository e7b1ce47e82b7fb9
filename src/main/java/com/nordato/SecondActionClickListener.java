package com.nordato;

import android.view.View;

/**
 * Forwards every click to DrawFragment.submitRecording; the clicked view itself is ignored.
 */
final class SecondActionClickListener implements View.OnClickListener {

    final DrawFragment fragment;

    SecondActionClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DrawFragment.submitRecording(this.fragment);
    }
}
