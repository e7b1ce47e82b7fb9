/*
 * Maps a wire number to its Whiteboard.WBLine.TouchEvent constant by delegating to
 * TouchEvent.valueOf.
 */
package com.melravan.protobuf;

import com.google.protobuf.Internal;

final class TouchEventValueMap implements Internal.EnumLiteMap<Whiteboard.WBLine.TouchEvent> {

    public final Whiteboard.WBLine.TouchEvent findValueByNumber(int num) {
        return Whiteboard.WBLine.TouchEvent.valueOf(num);
    }
    
}
