package com.calsazo.education.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to its full size around the given centre.
 */
public class CenterScaleAnimation extends Animation {

    private final float centerX;
    private final float centerY;

    public CenterScaleAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setScale(interpolatedTime, interpolatedTime, centerX, centerY);
    }
}
