/*
 * Maps a wire number to its Whiteboard.WBLine.Tool constant by delegating to Tool.valueOf.
 */
package com.melravan.protobuf;

import com.google.protobuf.Internal;

final class ToolValueMap implements Internal.EnumLiteMap<Whiteboard.WBLine.Tool> {

    public final Whiteboard.WBLine.Tool findValueByNumber(int num) {
        return Whiteboard.WBLine.Tool.valueOf(num);
    }
}
