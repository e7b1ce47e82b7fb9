/*
 * Runnable that calls flipPage on the fragment's whiteboard game with the boolean it was
 * constructed with.
 */
package com.melravan.canvas;

final class WbGameUpdateRunnable implements Runnable {

    final boolean enabled;
    final DrawFragment2 fragment;

    WbGameUpdateRunnable(DrawFragment2 fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    public final void run() {
        this.fragment.wbGame.flipPage(this.enabled);
    }
}
