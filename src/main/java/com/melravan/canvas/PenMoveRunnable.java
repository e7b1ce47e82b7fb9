/*
 * Records a hovering pen position on a WhiteboardScreen by setting touchX and touchY, but only
 * while the game reports writing and the screen is not paused. The coordinates are truncated to
 * ints; other screens ignore the event.
 */
package com.melravan.canvas;

import com.badlogic.gdx.Screen;

final class PenMoveRunnable implements Runnable {

    final DrawFragment2 fragment;
    final float penX;
    final float penY;

    PenMoveRunnable(DrawFragment2 fragment, float penX, float penY) {
        this.fragment = fragment;
        this.penX = penX;
        this.penY = penY;

    }

    public final void run() {
        WhiteBoardGame game = this.fragment.wbGame;
        float x = this.penX;
        float y = this.penY;

        Screen screen = game.getScreen();
        if (screen instanceof WhiteboardScreen) {
            WhiteboardScreen whiteboardScreen = (WhiteboardScreen) screen;
            if (WhiteBoardGame.isWriting() && !whiteboardScreen.paused) {
                whiteboardScreen.touchX = (int) x;
                whiteboardScreen.touchY = (int) y;

            }

        }
    }
}
