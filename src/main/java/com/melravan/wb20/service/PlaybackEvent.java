/*
 * Holds one timed playback item: a drawn point (type 0, with its pointIndex) or a whiteboard
 * command (any other type, read from cmd). Each constructor rebuilds the given protobuf value
 * through a builder, and the point form first builds a point from raw x, y and timestamp. toString
 * formats whichever form is present for log output.
 */
package com.melravan.wb20.service;

import com.xxb2.protobuf.WBProtocol;

public final class PlaybackEvent {
    public int pointIndex;
    public int type;
    public WBProtocol.WBCmdPoint point;
    public WBProtocol.WBCmd cmd;
    final WBReadingFileService20 service;
    
    public PlaybackEvent(WBReadingFileService20 readingService, float x, float y, long timestamp, int index) {
        super();
        service = readingService;
        pointIndex = -2;
        type = 0;
        WBProtocol.WBCmdPoint.Builder builder = WBProtocol.WBCmdPoint.newBuilder();
        builder.setX(x);
        builder.setY(y);
        // The long timestamp is narrowed to int, so values outside int range wrap.
        builder.setTimestamp((int)timestamp);
        point = builder.build();
        // pointIndex is first set to -2 and then overwritten here, so point events always carry
        // the caller's index.
        pointIndex = index;
    }
    
    public PlaybackEvent(WBReadingFileService20 readingService, WBProtocol.WBCmdPoint point, int index) {
        super();
        service = readingService;
        pointIndex = -2;
        type = 0;
        this.point = WBProtocol.WBCmdPoint.newBuilder(point).build();
        pointIndex = index;
    }
    
    public PlaybackEvent(WBReadingFileService20 readingService, WBProtocol.WBCmd cmd, int eventType) {
        super();
        service = readingService;
        // Command events keep pointIndex at -2 because this constructor never overwrites it.
        pointIndex = -2;
        type = eventType;
        this.cmd = WBProtocol.WBCmd.newBuilder(cmd).build();
    }
    
    @Override
    public final String toString() {
        String s = null;
        // Type 0 reads point and any other type reads cmd, matching which field the constructor
        // filled.
        if(this.type == 0) {
            s = "type " + this.type + " x:" + point.getX() + " y:" + point.getY()
                    + " timestamp:" + point.getTimestamp() + " point-index " + this.pointIndex;
        } else {
            s = "type" + this.type + " cmd: " + cmd.getType() + " timestamp: " + cmd.getTimestamp();
        }
        return s;
    }
}
