/*
 * Tests whether the rectangle spanned by two whiteboard points, taken as opposite corners in
 * either order, overlaps an area, contains it, or lies inside it.
 */
package com.melravan.utils;

import android.graphics.RectF;

import com.melravan.protobuf.Whiteboard.WBPoint;

public final class WhiteboardGeometry {

	public static boolean isRectIntersecting(WBPoint marker, WBPoint dmarker, RectF area) {
		RectF rect = new RectF(Math.min(marker.getX(), dmarker.getX()),
				Math.min(marker.getY(), dmarker.getY()), Math.max(marker.getX(), dmarker.getX()), Math.max(marker.getY(), dmarker.getY()));
		if (RectF.intersects(rect, area)||rect.contains(area)||area.contains(rect)) {
			return true;
		}
		return false;
	}
}
