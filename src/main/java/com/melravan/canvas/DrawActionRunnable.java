/*
 * Applies one pen event, already in screen pixels, to the active DrawingScreen, in one of two
 * modes chosen by the game's background color. The check compares references, so only the
 * Color.CLEAR object itself selects the first mode, where points are pushed straight to the screen
 * and redrawn. Otherwise, action 0 starts a pending stroke, 2 extends it, 1 finishes and draws it,
 * and 3 discards it. Action 3 calls recorder.onFinishLoading() in both modes.
 */
package com.melravan.canvas;

import com.badlogic.gdx.graphics.Color;
import com.xxb2.protobuf.WBProtocol.WBCmdPoint;

final class DrawActionRunnable implements Runnable {
    final PageHandler handler;
    final float x;
    final float y;
    final int action;

    DrawActionRunnable(PageHandler pageHandler, float x2, float y2, int action2) {
        this.handler = pageHandler;
        this.x = x2;
        this.y = y2;
        this.action = action2;
    }

    @Override
    public final void run() {
        WhiteBoardGame boardGame = handler.fragment.boardGame;
        float x2 = this.x;
        float y2 = this.y;
        int action2 = this.action;
        // The cast expects the active screen to be a DrawingScreen; any other screen type throws
        // ClassCastException here.
        DrawingScreen screen = (DrawingScreen) boardGame.getScreen();
        // When the background color equals Color.CLEAR, points go to pushPoint instead of a pending
        // stroke, and action 0 does nothing.
        if (boardGame.backgroundColor == Color.CLEAR) {
            if (2 == action2) {
                WBCmdPoint.Builder wbCmdPoint = WBCmdPoint.newBuilder();
                wbCmdPoint.setX(x2);
                wbCmdPoint.setY(y2);
                screen.pushPoint(wbCmdPoint.build());
                screen.redrawPending();
            } else if (1 == action2) {
                // Actions 1 and 3 push null before redrawing; 3 then also calls recorder.onFinishLoading().
                screen.pushPoint(null);
                screen.redrawPending();
            } else if (3 == action2) {
                screen.pushPoint(null);
                screen.redrawPending();
                boardGame.recorder.onFinishLoading();
            }
        } else if (action2 == 0) {
            StrokeData data = new StrokeData(boardGame.backgroundColor, boardGame.defaultWidth);
            WBCmdPoint.Builder wbCmdPoint = WBCmdPoint.newBuilder();
            wbCmdPoint.setX(x2);
            wbCmdPoint.setY(y2);
            data.addPoint(wbCmdPoint.build());
            // The start point is added twice, so the new stroke already holds two identical points
            // before any action 2 arrives.
            data.addPoint(wbCmdPoint.build());
            screen.setPendingStroke(data);
        } else if (2 == action2) {
            WBCmdPoint.Builder wbCmdPoint = WBCmdPoint.newBuilder();
            wbCmdPoint.setX(x2);
            wbCmdPoint.setY(y2);
            screen.addPendingPoint(wbCmdPoint.build());
        } else if (1 == action2) {
            try {
                // Re-adds the stroke's last point before drawing. Any exception, such as from a
                // missing or empty pending stroke, is ignored, and drawing still runs.
                screen.addPendingPoint(screen.getPendingStroke().getPoint(screen.getPendingStroke().size() - 1));
            } catch (Exception ex) {
            }
            screen.drawPendingStroke(1);
            screen.setPendingStroke((StrokeData) null);
        } else if (3 == action2) {
            screen.setPendingStroke((StrokeData) null);
            boardGame.recorder.onFinishLoading();
        }
    }
}
