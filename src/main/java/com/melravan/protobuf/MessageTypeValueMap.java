/*
 * Maps a wire number to its Whiteboard.WBMessage.Type constant by delegating to Type.valueOf.
 */
package com.melravan.protobuf;

import com.google.protobuf.Internal;

final class MessageTypeValueMap implements Internal.EnumLiteMap<Whiteboard.WBMessage.Type> {

    public final Whiteboard.WBMessage.Type findValueByNumber(int num) {
        return Whiteboard.WBMessage.Type.valueOf(num);
    }
    
}
