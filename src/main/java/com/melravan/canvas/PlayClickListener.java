/*
 * Click handler that only calls finishWithResult on the owning fragment.
 */
package com.melravan.canvas;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    final PlayerFragment2 fragment;

    PlayClickListener(PlayerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.finishWithResult();
    }
}
