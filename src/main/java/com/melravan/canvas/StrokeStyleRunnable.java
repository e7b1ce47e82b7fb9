/*
 * Applies a pen change from message 958 type 3. It converts the color code with codeToColor and
 * computes the size from tryCount, the fragment, the raw width, the code and speed. Both go to
 * setPenStyle, then again to setPen together with the color index.
 */
package com.melravan.canvas;

import com.melravan.utils.WhiteboardUtils;

final class StrokeStyleRunnable implements Runnable {
    final PageHandler handler;
    final int color;
    final float strokeWidth;

    StrokeStyleRunnable(PageHandler handler2, int colorIndex, float computeStrokeSize) {
        this.handler = handler2;
        this.color = colorIndex;
        this.strokeWidth = computeStrokeSize;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.setPenStyle(WhiteboardUtils.codeToColor(color),
                WhiteboardUtils.computeStrokeSize(handler.fragment.tryCount, handler.fragment, strokeWidth, color, handler.fragment.speed));
        handler.fragment.boardGame.setPen(WhiteboardUtils.codeToColor(color),
                WhiteboardUtils.computeStrokeSize(handler.fragment.tryCount, handler.fragment, strokeWidth, color, handler.fragment.speed),
                WhiteboardUtils.getColorIndex(color));
    }
}
