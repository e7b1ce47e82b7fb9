/*
 * Forwards one pen point to boardGame.loadData with false as the last argument; it differs from
 * DrawStartRunnable only in that flag.
 */
package com.melravan.canvas;

final class DrawMoveRunnable implements Runnable {
    final PageHandler handler;
    final float penX;
    final float penY;
    final int action;

    DrawMoveRunnable(PageHandler pageHandler, float penX2, float penY2, int action2) {
        this.handler = pageHandler;
        this.penX = penX2;
        this.penY = penY2;
        this.action = action2;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.loadData(penX, penY, action, false);
    }
}
