/*
 * Holds the fragment and runs its refreshRunnable directly in onAnimationEnd, on the thread that
 * delivers the callback; the start and repeat callbacks do nothing.
 */
package com.calsazo.education;

import android.view.animation.Animation;

/**
 * When the photo tab's animation ends, its upload state is shown again.
 */
final class AnimationListenerImpl implements Animation.AnimationListener {

    final NewEducationFragment fragment;

    AnimationListenerImpl(NewEducationFragment newEducationFragment) {
        this.fragment = newEducationFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.refreshRunnable.run();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
