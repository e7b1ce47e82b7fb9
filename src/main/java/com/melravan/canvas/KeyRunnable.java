/*
 * Forwards one live pen point to boardGame.loadData and chooses the last flag from the queue
 * backlog.
 */
package com.melravan.canvas;

final class KeyRunnable implements Runnable {
    final PageHandler handler;
    final int action;
    final float x;
    final float y;

    KeyRunnable(PageHandler pageHandler, int action2, float x2, float y2) {
        this.handler = pageHandler;
        this.action = action2;
        this.x = x2;
        this.y = y2;
    }

    @Override
    public final void run() {
        int size = -1;
        try {
            size = handler.fragment.getRunnables().size;
        } catch (Exception e) {
        }
        // Points other than lifts get false when more than 50 runnables are queued. Lifts, a short
        // queue, or a failed size read (size stays -1) all get true.
        if (action != 1 && size > 50) {
            handler.fragment.boardGame.loadData(x, y, action, false);
        } else {
            handler.fragment.boardGame.loadData(x, y, action, true);
        }
    }
}
