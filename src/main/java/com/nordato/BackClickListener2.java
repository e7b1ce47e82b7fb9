/*
 * Click listener that ends the player screen through the fragment's finishWithResult, which sets
 * the activity result first.
 */
package com.nordato;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final PlayerFragment fragment;

    BackClickListener2(PlayerFragment playerFragment) {
        fragment = playerFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.finishWithResult();
    }
}
