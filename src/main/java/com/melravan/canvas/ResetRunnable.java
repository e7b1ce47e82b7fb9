/*
 * Clears the board, then calls WhiteBoardGame.flushReading; PageHandler queues it for play state
 * 5.
 */
package com.melravan.canvas;

final class ResetRunnable implements Runnable {
    final PageHandler handler;

    ResetRunnable(PageHandler pageHandler) {
        this.handler = pageHandler;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.clearAll();
        WhiteBoardGame.flushReading();
    }
}
