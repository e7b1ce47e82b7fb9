/*
 * AdapterRefresher bound to an AnimationDrawable; when it finishes, HomeActivity first resets its
 * animation state and then starts the lens animation.
 */
package com.calsazo.education;

import android.graphics.drawable.AnimationDrawable;

import com.calsazo.education.widget.AdapterRefresher;

final class HomeAnimationEndCallback extends AdapterRefresher {

    final HomeActivity activity;
    HomeAnimationEndCallback(HomeActivity homeActivity, AnimationDrawable animationDrawable) {
        super(animationDrawable);
        this.activity = homeActivity;
    }

    @Override
    public final void onAnimationFinish() {
        activity.resetAnimationState();
        activity.startLensAnimation();
    }
}
