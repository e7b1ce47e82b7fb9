/*
 * Passes a pen-up point to the game's current screen as a touch-up and logs it. The coordinates
 * are truncated to ints, and only a DrawScreen receives the event.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.Screen;

final class PenUpRunnable implements Runnable {

    final DrawFragment2 fragment;
    final float penX;
    final float penY;
    PenUpRunnable(DrawFragment2 fragment, float penX, float penY) {
        this.fragment = fragment;
        this.penX = penX;
        this.penY = penY;
    }

    public final void run() {
        WhiteBoardGame game = this.fragment.wbGame;
        float x = this.penX;
        float y = this.penY;
        Log.d("penData", "up x = " + x + " y= " + y);
        Screen screen;
        if ((screen = game.getScreen()) instanceof DrawScreen) {
            ((DrawScreen) screen).onTouchUp((int) x, (int) y, 0, 0);
        }
    }
}
