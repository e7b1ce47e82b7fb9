/*
 * Posted by HandlerWriteListener.onFinishLoading; when run, it calls setFinishLoading on the
 * owner's context only if that context is a PlayerFragment2, and otherwise does nothing.
 */
package com.melravan.wb20.callback;

import com.melravan.canvas.PlayerFragment2;

final class FinishLoadTask implements Runnable {
	final HandlerWriteListener owner;

	FinishLoadTask(HandlerWriteListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.context instanceof PlayerFragment2) {
			((PlayerFragment2) owner.context).setFinishLoading();
		}
	}
}
