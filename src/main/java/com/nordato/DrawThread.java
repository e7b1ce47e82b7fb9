package com.nordato;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Thread that repeatedly renders a DrawingCanvas onto its surface.
 */
public final class DrawThread extends Thread {

    /**
     * Creates the thread with the given name.
     */
    public DrawThread(String name) {
        super(name);
    }

    /**
     * Sets the surface and canvas target.
     */
    public final void setTarget(SurfaceHolder holder, DrawingCanvas canvas) {
        surfaceHolder = holder;
        drawingCanvas = canvas;
    }

    /**
     * Run the looper.
     */
    public final void run() {
        // The handler must be built after Looper.prepare so its messages run on this thread. The
        // first request starts the draw loop, which reposts itself.
        Looper.prepare();
        drawHandler = new DrawHandler(this);
        requestFrame();
        Looper.loop();
    }

    /**
     * Asks the handler to draw a frame.
     */
    public final void requestFrame() {
        // Requests made before run creates the handler are dropped.
        if (this.drawHandler != null) {
            this.drawHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Quits the looper to exit the thread.
     */
    public final void quitLooper() {
        if (this.drawHandler != null) {
            // quitSafely, on API 18 and up, lets messages already due finish. quit drops all
            // pending ones.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.drawHandler.getLooper().quitSafely();
            } else {
                this.drawHandler.getLooper().quit();
            }
        }
    }

    private Handler drawHandler;

    /**
     * Set through setTarget before start, and read by DrawHandler on this thread.
     */
    SurfaceHolder surfaceHolder;
    DrawingCanvas drawingCanvas;
}
