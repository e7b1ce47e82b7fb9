/*
 * Background thread with its own Looper that redraws a PlayerCanvas onto a SurfaceHolder again and
 * again. setDrawTarget supplies the surface and canvas, run creates DrawHandler2 and sends the
 * first draw request, each handled message sends another, and quitLooper ends the loop.
 */
package com.nordato;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public final class DrawThread2 extends Thread {
    private Handler handler;
    /**
     * Read by DrawHandler2 both to lock the canvas and as the monitor around onDraw.
     */
    SurfaceHolder surfaceHolder;
    PlayerCanvas canvas;


    public DrawThread2(final String name) {
        super(name);
    }

    public final void setDrawTarget(final SurfaceHolder surfaceHolder,
            final PlayerCanvas canvas) {
        this.surfaceHolder = surfaceHolder;
        this.canvas = canvas;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DrawHandler2(this);
        requestDraw();
        Looper.loop();
    }

    public final void requestDraw() {
        // A no-op until run has created the handler; quitLooper likewise does nothing before the
        // thread starts.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public final void quitLooper() {
        if (handler != null) {
            // quitSafely, available from API 18, still delivers messages already due; older
            // versions use quit, which drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handler.getLooper().quitSafely();
            } else {
                handler.getLooper().quit();
            }
        }
    }
}
