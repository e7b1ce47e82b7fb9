package com.melravan.wb20.callback;

import com.melravan.canvas.StrokeData;
import com.xxb2.protobuf.WBProtocol;

/**
 * Receives recording events. HandlerWriteListener passes lineType on as the Style timestamp and
 * strokeCount as the Pen timestamp.
 */
public interface WriteListener {
	/**
	 * 笔画结束回调
	 *
	 * @param strokeData
	 */
	public void onStrokeFinished(final StrokeData strokeData);

	/**
	 * 笔风格修改回调（颜色、粗细、笔形状）
	 *
	 * @param color
	 * @param width
	 * @param lineType
	 * @param strokeCount
	 */
	public void onStyleChanged(int color, float width, long lineType, WBProtocol.WBCmdPen.Type penType, long strokeCount);

	/**
	 * 切换页回调
	 *
	 * @param from
	 * @param to
	 * @param duration
	 */
	public void onPageChanged(int from, int to, long duration);

	/**
	 * 页加载完毕回调
	 */
	public void onFinishLoading();
}
