/*
 * Asks the fragment's game to take a screenshot; DrawHandler posts it through the fragment.
 */
package com.melravan.canvas;

final class GameResetRunnable implements Runnable {
    final DrawHandler handler;

    GameResetRunnable(DrawHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.fragment.wbGame.takeScreenshot();
    }
}
