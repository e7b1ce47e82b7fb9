/*
 * Holds one stroke's points in drawing order with a single radius; the colour is kept by the base
 * class. Every point added, including points added through setPoints, also extends the base class
 * bounds. getPoints returns the live list, so changes made through it skip that bounds update.
 */
package com.melravan.canvas;

import com.badlogic.gdx.graphics.Color;
import com.xxb2.protobuf.WBProtocol;

import java.util.ArrayList;
import java.util.Iterator;

public final class StrokeData extends StrokeBase {
    private float radius;
    private ArrayList<WBProtocol.WBCmdPoint> points;

    public StrokeData(Color color, float radius) {
        super(color);
        this.radius = radius;
        this.points = new ArrayList<>();
    }

    public final void addPoint(WBProtocol.WBCmdPoint point) {
        this.points.add(point);
        extendBounds(point);
    }

    public final ArrayList<WBProtocol.WBCmdPoint> getPoints() {
        return this.points;
    }

    public final int size() {
        return this.points.size();
    }

    public final WBProtocol.WBCmdPoint getPoint(int index) {
        return (WBProtocol.WBCmdPoint) this.points.get(index);
    }

    public final float getRadius() {
        return this.radius;
    }

    /**
     * Clears the stroke's own list before copying, so newPoints must not be that same list, or
     * nothing would be left to copy.
     */
    public final void setPoints(ArrayList<WBProtocol.WBCmdPoint> newPoints) {
        this.points.clear();
        Iterator<WBProtocol.WBCmdPoint> it = newPoints.iterator();
        while (it.hasNext()) {
            addPoint(it.next());
        }
    }
}
