/*
 * Puts the game's pen in eraser mode by passing Color.CLEAR, the shared
 * WhiteboardUtils.eraserWidth and index -1 to setPen.
 */
package com.melravan.canvas;

import com.badlogic.gdx.graphics.Color;
import com.melravan.utils.WhiteboardUtils;

final class EraserRunnable implements Runnable {
	final EraserClickListener parent;
	EraserRunnable(EraserClickListener p) {
		this.parent = p;
	}
	@Override
	public final void run() {
		this.parent.fragment.wbGame.setPen(Color.CLEAR,
				WhiteboardUtils.eraserWidth, -1);
	}
}
