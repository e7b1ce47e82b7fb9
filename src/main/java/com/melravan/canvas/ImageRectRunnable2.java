/*
 * Places the question image on the board. Each of x, y, width and height is converted from dp to
 * px and multiplied by the fragment's speed, then all four go with
 * WhiteboardUtils.getQuestionFile() to boardGame.addImage. Unlike pen points, y is not flipped.
 * PageHandler posts this for message 960.
 */
package com.melravan.canvas;

import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;

final class ImageRectRunnable2 implements Runnable {
    final PageHandler handler;
    final float imgX;
    final float imgY;
    final float imgW;
    final float imgH;

    ImageRectRunnable2(PageHandler handler2, float imgX2, float imgY2, float imgW2, float imgH2) {
        this.handler = handler2;
        this.imgX = imgX2;
        this.imgY = imgY2;
        this.imgW = imgW2;
        this.imgH = imgH2;
    }

    @Override
    public final void run() {
        handler.fragment.boardGame.addImage(
                ImageUtils.dpToPx(handler.fragment, imgX) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgY) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgW) * handler.fragment.speed,
                ImageUtils.dpToPx(handler.fragment, imgH) * handler.fragment.speed,
                WhiteboardUtils.getQuestionFile());
    }
}
