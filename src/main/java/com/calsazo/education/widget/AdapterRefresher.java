package com.calsazo.education.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot copy of a frame animation that calls onAnimationFinish once its last frame has
 * played.
 */
public abstract class AdapterRefresher extends AnimationDrawable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int totalDuration = 0;

    public AdapterRefresher(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
            totalDuration += source.getDuration(i);
        }
        setOneShot(true);
    }

    @Override
    public void start() {
        super.start();
        handler.postDelayed(new PopupRefreshRunnable(this), totalDuration);
    }

    /**
     * Called when the animation has run its frames.
     */
    void refresh() {
        onAnimationFinish();
    }

    public abstract void onAnimationFinish();
}
