package com.melravan.canvas;

import android.view.View;

final class ProgressVisibilityRunnable implements Runnable {

    final boolean visible;
    final DrawFragment2 fragment;

    ProgressVisibilityRunnable(DrawFragment2 fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    public final void run() {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. The view is only updated when its current
        // visibility differs from the requested one.
        if (this.fragment.progressIv != null && this.fragment.progressIv.getVisibility() != (this.visible ? 0 : 4)) {
            if (this.visible) {
                this.fragment.progressIv.setVisibility(View.VISIBLE);
            } else {
                this.fragment.progressIv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
