/*
 * Prepares the game for a new recording. It resets the start time that stroke timestamps count
 * from, sets a fixed pen colour with the shared pen width, and shows screen 0. It then replaces
 * that screen's background texture with the question image, placed using the image view's centre
 * and scale.
 */
package com.melravan.canvas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.TimeUtils;
import com.melravan.utils.WhiteboardUtils;

final class SnapshotRunnable implements Runnable {
    final DrawHandler handler;

    SnapshotRunnable(DrawHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.fragment.wbGame.startTime = TimeUtils.millis();
        this.handler.fragment.wbGame.setPen(new Color(858993663), WhiteboardUtils.penWidth, 0);
        this.handler.fragment.wbGame.showScreen(0);
        // Turns the view's top-down centre Y into a bottom-up offset; for example, screenHeight
        // 1280 and centerY 400 give 880.
        float da = WhiteBoardGame.screenHeight - this.handler.fragment._imageView.centerY;
        float scale = this.handler.fragment._imageView.getScale();
        WhiteBoardGame whiteBoardGame = this.handler.fragment.wbGame;
        String queFilePath = WhiteboardUtils.getQuestionFile();
        ResourceHolder holder = ((DrawScreen) whiteBoardGame.getScreen()).getResources();
        // The previous background texture is disposed before the list is emptied, so it is
        // released and not just dropped.
        if (holder.getDisposables().size() > 0) {
            ((ScaledTexture) holder.getDisposables().get(0)).dispose();
            holder.getDisposables().clear();
        }
        ScaledTexture scaledBackgroundTexture = new ScaledTexture(Gdx.files.absolute(queFilePath));
        scaledBackgroundTexture.setOffsetX(0.0f);
        scaledBackgroundTexture.setOffsetY(da);
        scaledBackgroundTexture.setUniformScale(scale);
        holder.addDisposable(scaledBackgroundTexture);
    }
}
