/*
 * Sets the pen to the colour at a picked list position. It passes colorVals' entry at that
 * position, the shared WhiteboardUtils.penWidth and the position itself as index to setPen.
 */
package com.melravan.canvas;

import com.badlogic.gdx.graphics.Color;
import com.melravan.utils.WhiteboardUtils;

final class ApplyColorRunnable implements Runnable {
	final ColorItemClickListener parent;
	final int index;
	ApplyColorRunnable(ColorItemClickListener p, int i) {
		this.parent = p;
		this.index = i;
	}
	@Override
	public final void run() {
		this.parent.fragment.wbGame.setPen(
				(Color) this.parent.fragment.colorVals
						.get(this.index),
				WhiteboardUtils.penWidth,
				this.index);
	}
}
