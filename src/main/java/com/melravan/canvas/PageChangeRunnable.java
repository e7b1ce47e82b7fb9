/*
 * Shows the requested page through boardGame.showScreen; PageHandler posts this for message 958
 * type 4.
 */
package com.melravan.canvas;

final class PageChangeRunnable implements Runnable {
    final PageHandler handler;
    final int page;

    PageChangeRunnable(PageHandler handler2, int _page) {
        this.handler = handler2;
        this.page = _page;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.showScreen(page);
    }
}
