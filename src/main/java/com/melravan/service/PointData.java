package com.melravan.service;

import com.melravan.protobuf.Whiteboard.WBLine;
import com.melravan.protobuf.Whiteboard.WBLine.TouchEvent;
import com.melravan.protobuf.Whiteboard.WBPoint;

/**
 * A recorded point with the style and touch phase of the line it belongs to.
 */
final class PointData {
    final float x;
    final float y;
    /**
     * Milliseconds since the recording started; time is the same value.
     */
    final long timestamp;
    final long time;
    final TouchEvent touchEvent;
    final int color;
    final float width;

    PointData(WBReadingFileService service, WBPoint point, WBLine line) {
        x = point.getX();
        y = point.getY();
        timestamp = point.getTimestamp();
        time = timestamp;
        touchEvent = line.getTouchEvent();
        color = line.getColor();
        width = line.getWidth();
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ") t=" + time + " " + touchEvent + " color=" + color + " width=" + width;
    }
}
