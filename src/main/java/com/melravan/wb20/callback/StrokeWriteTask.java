/*
 * Converts a finished stroke into a FileToWrite20 and appends it as a stroke command through the
 * recording service. Points are visited in list order. Each x is converted from px to dp, each y
 * is mirrored and then converted, and each timestamp is copied unchanged. When no service instance
 * exists, the converted stroke is dropped.
 */
package com.melravan.wb20.callback;

import com.melravan.utils.ImageUtils;
import com.melravan.utils.WhiteboardUtils;
import com.melravan.canvas.FileToWrite20;
import com.melravan.canvas.StrokeData;
import com.melravan.canvas.WhiteBoardGame;
import com.melravan.wb20.service.WBWritingFileService20;
import com.xxb2.protobuf.WBProtocol;

import java.util.Iterator;

final class StrokeWriteTask implements Runnable {
	final HandlerWriteListener owner;
	final StrokeData stroke;

	StrokeWriteTask(HandlerWriteListener owner, StrokeData stroke) {
		this.owner = owner;
		this.stroke = stroke;
	}

	@Override
	public final void run() {
		FileToWrite20 fileToWrite = new FileToWrite20();
		// pageIndex is filled from the stroke radius in dp, and type from the color code.
		fileToWrite.pageIndex = (int) ImageUtils.pxToDp(owner.context, stroke.getRadius());
		fileToWrite.type = WhiteboardUtils.colorToCode(stroke.getColor());

		WBProtocol.WBCmdPoint wbPoint;
		WBProtocol.WBCmdPoint.Builder point;
		
		for (Iterator<WBProtocol.WBCmdPoint> iterator = stroke.getPoints().iterator(); iterator.hasNext();) {
			wbPoint = iterator.next();
			point = WBProtocol.WBCmdPoint.newBuilder();
			
			float xpos = ImageUtils.pxToDp(owner.context, wbPoint.getX());
			// Mirrors y against WhiteBoardGame.screenHeight so it counts up from the bottom edge;
			// with a screenHeight of 1000 px, a point at y = 200 px becomes 800 px before the dp
			// conversion.
			float ypos = ImageUtils.pxToDp(owner.context, WhiteBoardGame.screenHeight - wbPoint.getY());
			point.setX(xpos);
			point.setY(ypos);
			
			point.setTimestamp(wbPoint.getTimestamp());
			fileToWrite.points.add(point.build());
		}

		WBWritingFileService20 recordService = WBWritingFileService20.getInstance();
		if (recordService != null) {
			recordService.writeStroke(fileToWrite);
		}
	}
}
