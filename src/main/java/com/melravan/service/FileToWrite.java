package com.melravan.service;

import com.melravan.protobuf.Whiteboard;

import java.util.ArrayList;

/**
 * One entry of WBWritingFileService's write queue: a finished stroke (colour, width in dp, points
 * in dp), or an empty entry that only carries a handler message.
 */
public final class FileToWrite {
    public int color;
    public float width;
    /**
     * Never null: WBWritingHandler drops an entry without points.
     */
    public final ArrayList<Whiteboard.WBPoint> points = new ArrayList<Whiteboard.WBPoint>();
}
