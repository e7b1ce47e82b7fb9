/*
 * Hooks a PlayerFragment2's fade-out animation. Only its end matters; start and repeat do nothing.
 */
package com.melravan.canvas;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the player's panels once they have faded out; showPanel brings them back.
 */
final class FadeAnimationListener implements Animation.AnimationListener {
    final PlayerFragment2 fragment;

    FadeAnimationListener(PlayerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so both layouts also give up their space in the parent.
        fragment.topLayout.setVisibility(View.GONE);
        fragment.playerLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
