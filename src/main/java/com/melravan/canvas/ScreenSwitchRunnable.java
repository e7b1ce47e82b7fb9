/*
 * Switches the game to drawingScreens[to] only when the active screen is a DrawingScreen showing a
 * different page; any other screen type is left as it is. A page outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.melravan.canvas;

import com.badlogic.gdx.Screen;

final class ScreenSwitchRunnable implements Runnable {
    final PageHandler handler;
    final int to;
    final int from;

    ScreenSwitchRunnable(PageHandler pageHandler, int _from, int _page) {
        this.handler = pageHandler;
        this.to = _page;
        this.from = _from;
    }

    @Override
    public final void run() {
        WhiteBoardGame boardGame = handler.fragment.boardGame;
        int page = to;
        Screen game = boardGame.getScreen();
        if (game instanceof DrawingScreen && page != ((DrawingScreen) game).getPageIndex()) {
            boardGame.setScreen(boardGame.drawingScreens[page]);
        }
    }
}
