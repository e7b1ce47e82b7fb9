/*
 * Holds a stroke's own paint and its bounding rectangle, which either grows point by point or is
 * set once from an origin and size. Subclasses fill the bounds through the two protected helpers,
 * and getBounds returns null until one of them has run.
 */
package com.nordato;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.melravan.protobuf.Whiteboard;

public class BaseStroke {
	protected RectF bounds = null;
	protected Paint strokePaint;

	/**
	 * Only width and color are copied into a new FILL paint, so later changes to the caller's
	 * paint don't reach this stroke; a null paint leaves strokePaint null.
	 */
	public BaseStroke(Paint paint) {
		if (paint != null) {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.FILL);
			strokePaint.setStrokeWidth(paint.getStrokeWidth());
			strokePaint.setColor(paint.getColor());
		}
	}

	public final RectF getBounds() {
		return bounds;
	}

	public final Paint getPaint() {
		return strokePaint;
	}
	
	protected final void extendBounds(Whiteboard.WBPoint point) {
		// The first point makes a zero-size rectangle and later points widen it by union; e.g.
		// (10,20) then (30,5) give left 10, top 5, right 30, bottom 20.
		if (null == bounds) {
			bounds = new RectF(point.getX(), point.getY(), point.getX(), point.getY());
		} else {
			bounds.union(point.getX(), point.getY());
		}
	}

	protected final void initBounds(PointF point, int width, int height) {
		// Does nothing if bounds already exist, whether from extendBounds or an earlier call.
		if (null == bounds) {
			bounds = new RectF(point.x, point.y, point.x + width, point.y + height);
		}
	}
}
