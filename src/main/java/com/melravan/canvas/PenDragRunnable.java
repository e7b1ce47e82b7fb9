/*
 * Passes a pen drag point to the game's current screen as a touch drag and logs it. The
 * coordinates are truncated to ints, and only a DrawScreen receives the event.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.Screen;

final class PenDragRunnable implements Runnable {

    final DrawFragment2 fragment;
    final float penX;
    final float penY;
    PenDragRunnable(DrawFragment2 fragment, float penX, float penY) {
        this.fragment = fragment;
        this.penX = penX;
        this.penY = penY;
    }

    public final void run() {
        WhiteBoardGame game = this.fragment.wbGame;
        float x = this.penX;
        float y = this.penY;
        Log.d("penData", "drag x = " + x + " y= " + y);
        Screen screen;
        if ((screen = game.getScreen()) instanceof DrawScreen) {
            ((DrawScreen) screen).onTouchDragged((int) x, (int) y, 0);
        }
    }
}
