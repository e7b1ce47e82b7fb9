/*
 * Clears the whole board through boardGame.clearAll; PageHandler queues it when play state 2
 * arrives.
 */
package com.melravan.canvas;

final class RefreshRunnable implements Runnable {
    final PageHandler handler;

    RefreshRunnable(PageHandler pageHandler) {
        this.handler = pageHandler;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.clearAll();
    }
}
