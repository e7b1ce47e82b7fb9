/*
 * Runnable that calls resetPen on the fragment's game when PenWidthClickListener posts it.
 */
package com.melravan.canvas;

final class PenWidthRunnable implements Runnable {
	final PenWidthClickListener parent;
	PenWidthRunnable(PenWidthClickListener p) {
		this.parent = p;
	}
	@Override
	public final void run() {
		this.parent.fragment.wbGame.resetPen();
	}
}
