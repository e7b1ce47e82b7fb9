/*
 * Posted by HandlerWriteListener.onPageChanged. It appends a page command through the recording
 * service, then clears the loading flag when the owner's context is a DrawFragment2. The flag is
 * cleared even when no service exists and nothing was written.
 */
package com.melravan.wb20.callback;

import com.melravan.canvas.DrawFragment2;
import com.melravan.wb20.service.WBWritingFileService20;

final class PageWriteTask implements Runnable {
	final HandlerWriteListener owner;
	final int from;
	final int to;
	final long timestamp;

	PageWriteTask(HandlerWriteListener owner, int from, int to, long timestamp) {
		this.owner = owner;
		this.from = from;
		this.to = to;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		final WBWritingFileService20 recordService = WBWritingFileService20.getInstance();
		if (recordService != null) {
			recordService.writePage(from, to, timestamp);
		}
		if (owner.context instanceof DrawFragment2) {
			((DrawFragment2) owner.context).setLoading(false);
		}
	}
}
