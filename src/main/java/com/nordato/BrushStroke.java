/*
 * Keeps a stroke's points in the order they were added, passing each one to extendBounds. It also
 * converts the stroke to and from a Bundle of parallel x, y and t arrays, so it can be saved and
 * rebuilt.
 */
package com.nordato;

import android.graphics.Paint;
import android.os.Bundle;

import com.melravan.protobuf.Whiteboard;

import java.util.ArrayList;

/**
 * A pen or eraser stroke: its points in order, drawn with a copy of the paint it was started with.
 */
public final class BrushStroke extends BaseStroke {
    private final ArrayList<Whiteboard.WBPoint> points = new ArrayList<Whiteboard.WBPoint>();

    public BrushStroke(Paint paint) {
        super(paint);
    }

    public final void addPoint(Whiteboard.WBPoint point) {
        points.add(point);
        extendBounds(point);
    }

    /**
     * Returns the list itself, not a copy, and points added through it bypass extendBounds.
     */
    public final ArrayList<Whiteboard.WBPoint> getPoints() {
        return points;
    }

    public final int getPointCount() {
        return points.size();
    }

    public final Whiteboard.WBPoint getPoint(int index) {
        return points.get(index);
    }

    /**
     * Keys: "color", "width", and the point arrays "x", "y" and "t".
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        float[] x = new float[points.size()];
        float[] y = new float[points.size()];
        int[] t = new int[points.size()];
        for (int n = 0; n < points.size(); n++) {
            x[n] = points.get(n).getX();
            y[n] = points.get(n).getY();
            t[n] = points.get(n).getTimestamp();
        }
        // A stroke without paint saves no color or width, and fromBundle reads the missing "color"
        // key back as no paint.
        if (strokePaint != null) {
            bundle.putInt("color", strokePaint.getColor());
            bundle.putFloat("width", strokePaint.getStrokeWidth());
        }
        bundle.putFloatArray("x", x);
        bundle.putFloatArray("y", y);
        bundle.putIntArray("t", t);
        return bundle;
    }

    /**
     * The stroke that toBundle saved.
     */
    public static BrushStroke fromBundle(Bundle bundle) {
        Paint paint = null;
        // Width is read only together with color, because toBundle writes both or neither.
        if (bundle.containsKey("color")) {
            paint = new Paint();
            paint.setColor(bundle.getInt("color"));
            paint.setStrokeWidth(bundle.getFloat("width"));
        }
        BrushStroke stroke = new BrushStroke(paint);
        float[] x = bundle.getFloatArray("x");
        float[] y = bundle.getFloatArray("y");
        int[] t = bundle.getIntArray("t");
        // x.length bounds the loop, so y and t must be at least as long; toBundle always writes
        // all three arrays with the same length.
        for (int n = 0; n < x.length; n++) {
            // Points go through addPoint, so the bounds are recomputed on restore rather than
            // stored in the bundle.
            stroke.addPoint(Whiteboard.WBPoint.newBuilder().setX(x[n]).setY(y[n]).setTimestamp(t[n]).build());
        }
        return stroke;
    }
}
