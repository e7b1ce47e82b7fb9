package com.melravan.canvas;

import com.melravan.utils.WhiteboardUtils;

final class StrokeWidthRunnable implements Runnable {
    final PageHandler handler;
    final int color;
    final float width;

    StrokeWidthRunnable(PageHandler pageHandler, int _color, float _width) {
        this.handler = pageHandler;
        this.color = _color;
        this.width = _width;
    }

    @Override
    public final void run() {
        // Only setPen is called, unlike StrokeStyleRunnable, so setPenStyle is left as it was. The
        // size uses tryCount and speed read at run time.
        handler.fragment.boardGame.setPen(WhiteboardUtils.codeToColor(color),
                WhiteboardUtils.computeStrokeSize(handler.fragment.tryCount, handler.fragment, width, color, handler.fragment.speed),
                WhiteboardUtils.getColorIndex(color));
    }
}
