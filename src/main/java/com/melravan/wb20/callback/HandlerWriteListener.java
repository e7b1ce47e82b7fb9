/*
 * Implements WriteListener by passing drawing events to the recording service returned by
 * WBWritingFileService20.getInstance. Stroke, page-change and finish-loading events are wrapped in
 * tasks and posted to a Handler bound to the looper of the thread that built the listener, so that
 * thread must have one. Style changes write the pen and style commands at once on the caller's
 * thread. Every write is skipped while no service instance exists.
 */
package com.melravan.wb20.callback;

import android.content.Context;
import android.os.Handler;

import com.melravan.canvas.StrokeData;
import com.melravan.wb20.service.WBWritingFileService20;
import com.xxb2.protobuf.WBProtocol;

public final class HandlerWriteListener implements WriteListener {
	/**
	 * Package-private so the posted tasks can read it through their owner field, to convert px to
	 * dp and to test the context's type.
	 */
	Context context;
	Handler handler = new Handler();

	public HandlerWriteListener(Context context) {
		this.context = context;
	}


	@Override
	public final void onStrokeFinished(final StrokeData stroke) {
		handler.post(new StrokeWriteTask(this, stroke));
	}

	@Override
	public final void onStyleChanged(int color, float width, long lineType, WBProtocol.WBCmdPen.Type penType, long strokeCount) {
		final WBWritingFileService20 recordService = WBWritingFileService20.getInstance();
		if (recordService != null) {
			// 先写Pen
			recordService.writePen(penType, strokeCount);

			// 再写Style
			recordService.writeStyle(color, width, lineType);
		}
	}

	@Override
	public final void onPageChanged(int from, int to, long duration) {
		handler.post(new PageWriteTask(this, from, to, duration));
	}

	@Override
	public final void onFinishLoading() {
		handler.post(new FinishLoadTask(this));
	}

}
