/*
 * Passes a pen-down point to the game's current screen as a touch-down and logs it. The float
 * coordinates are truncated to ints. Only a DrawScreen receives the event; any other screen type
 * drops it.
 */
package com.melravan.canvas;

import android.util.Log;

import com.badlogic.gdx.Screen;

final class PenDownRunnable implements Runnable {

    final DrawFragment2 fragment;
    final float penX;
    final float penY;

    PenDownRunnable(DrawFragment2 fragment, float penX, float penY) {
        this.fragment = fragment;
        this.penX = penX;
        this.penY = penY;

    }

    public final void run() {
        WhiteBoardGame game = this.fragment.wbGame;
        float x = this.penX;
        float y = this.penY;
        StringBuilder message = new StringBuilder();
        message.append("down x = ").append(x).append(" y= ").append(y);
        Log.d("penData", message.toString());

        Screen screen;
        if ((screen = game.getScreen()) instanceof DrawScreen) {
            ((DrawScreen) screen).onTouchDown((int) x, (int) y, 0, 0);
        }
    }
}
