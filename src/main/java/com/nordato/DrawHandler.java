/*
 * Runs one render pass per message on a DrawThread's looper: it locks the surface and draws the
 * thread's DrawingCanvas when both exist, then posts the frame.
 */
package com.nordato;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

/**
 * Surface draw handler class.
 */
final class DrawHandler extends Handler {
    final DrawThread owner;

    DrawHandler(DrawThread owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        Canvas canvas = null;

        try {
            canvas = owner.surfaceHolder.lockCanvas(null);
        	synchronized (owner.surfaceHolder) {
                if (owner.drawingCanvas!=null && canvas != null)
                	owner.drawingCanvas.onDraw(canvas);
	        }
        } finally {
            if (canvas != null) {
                owner.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        // Asking for the next frame from inside the handler keeps redrawing until the looper
        // quits.
        owner.requestFrame();
    }

};
