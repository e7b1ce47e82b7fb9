/*
 * AdapterRefresher bound to an AnimationDrawable; when that animation finishes, HomeActivity hides
 * its animation view and then starts the shutter animation, in that order.
 */
package com.calsazo.education;

import android.graphics.drawable.AnimationDrawable;

import com.calsazo.education.widget.AdapterRefresher;

final class HomeAnimationCallback extends AdapterRefresher {

    final HomeActivity activity;
    HomeAnimationCallback(HomeActivity homeActivity, AnimationDrawable animationDrawable) {
        super(animationDrawable);
        this.activity = homeActivity;
    }

    @Override
    public final void onAnimationFinish() {
        activity.hideAnimationView();
        activity.startShutterAnimation();
    }
}
