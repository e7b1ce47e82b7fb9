/*
 * Forwards one pen point to boardGame.loadData with true as the last argument. PageHandler uses it
 * for lift points and for the last point of each batch.
 */
package com.melravan.canvas;

final class DrawStartRunnable implements Runnable {
    final PageHandler handler;
    final float penX;
    final float penY;
    final int action;

    DrawStartRunnable(PageHandler pageHandler, float penX2, float penY2, int action2) {
        this.handler = pageHandler;
        this.penX = penX2;
        this.penY = penY2;
        this.action = action2;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.loadData(penX, penY, action, true);
    }
}
