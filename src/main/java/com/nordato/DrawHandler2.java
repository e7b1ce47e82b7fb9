/*
 * Runs on DrawThread2's looper: each message draws one frame of the PlayerCanvas onto the surface
 * and then queues the next message, so frames repeat until the looper quits.
 */
package com.nordato;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

final class DrawHandler2 extends Handler {
    final DrawThread2 thread;

    DrawHandler2(DrawThread2 thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        Canvas canvas = null;
        try {
            // lockCanvas can return null when the surface isn't ready; drawing is then skipped,
            // but requestDraw still keeps the loop going.
            canvas = thread.surfaceHolder.lockCanvas(null);
            synchronized (thread.surfaceHolder) {
                if (thread.canvas != null && canvas != null) {
                    thread.canvas.onDraw(canvas);
                }
            }

        } finally {
            // Posting in finally releases the surface lock even if onDraw throws.
            if (canvas != null) {
                thread.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        thread.requestDraw();
    }
}
