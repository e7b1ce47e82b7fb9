package com.melravan.canvas;

import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;

/**
 * Places the question file image on the board.
 */
final class ImageRectRunnable implements Runnable {
    final PageHandler handler;
    final float imgX;
    final float imgY;
    final float imgW;
    final float imgH;

    ImageRectRunnable(PageHandler handler2, float imgX2, float imgY2, float imgW2, float imgH2) {
        this.handler = handler2;
        this.imgX = imgX2;
        this.imgY = imgY2;
        this.imgW = imgW2;
        this.imgH = imgH2;
    }

    @Override
    public final void run() {
        // Each value goes through dpToPx and speed like points do, but y is not flipped
        // against touchPosition_y. With speed 0.5, a 200 dp width ends up as half its px value.
        handler.fragment.boardGame.addImage(
                ImageUtils.dpToPx(handler.fragment, imgX) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgY) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgW) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgH) * handler.fragment.speed,
                WhiteboardUtils.getQuestionFile());
    }
}
