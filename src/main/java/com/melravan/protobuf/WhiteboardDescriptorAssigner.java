/*
 * Fills Whiteboard's static descriptor fields once the file descriptor is built. It stores the
 * root, then for each of six message types it takes the descriptor by index and pairs it with a
 * field accessor table naming that message's fields. The indexes 0 to 5 must follow the order in
 * which the message types appear in the root descriptor. Each name list must match the message's
 * fields in order, or reflective access resolves the wrong accessor.
 */
package com.melravan.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class WhiteboardDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

    @Override
    public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
        // Stored first because each later line reads the descriptor back through
        // Whiteboard.getDescriptor().
        Whiteboard.descriptor = root;
        Whiteboard.internal_static_WBPoint_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(0);
        // The names are accessor bases, so "X" resolves the X accessors on the generated WBPoint
        // class.
        Whiteboard.internal_static_WBPoint_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBPoint_descriptor,
               new String[]{"X", "Y", "Timestamp"});
        Whiteboard.internal_static_WBSize_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(1);
        Whiteboard.internal_static_WBSize_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBSize_descriptor,
               new String[]{"W", "H"});
        Whiteboard.internal_static_WBLine_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(2);
        Whiteboard.internal_static_WBLine_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBLine_descriptor,
               new String[]{"Points", "TouchEvent", "Width", "Color", "Tool"});
        Whiteboard.internal_static_WBImage_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(3);
        Whiteboard.internal_static_WBImage_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBImage_descriptor,
               new String[]{"Origin", "Size", "Timestamp", "PartData", "PartIndex", "PartCount", "PartMD5", "ImageId", "ImageMD5", "Uri"});
        Whiteboard.internal_static_WBHeader_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(4);
        Whiteboard.internal_static_WBHeader_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBHeader_descriptor,
               new String[]{"Identifier", "VersionString", "VersionNumber", "ScreenSize", "CavansSize", "AudioSrc", "Duration", "ScreenshotSrc", "Os"});
        Whiteboard.internal_static_WBMessage_descriptor = Whiteboard.getDescriptor().getMessageTypes().get(5);
        Whiteboard.internal_static_WBMessage_fieldAccessorTable = 
            new GeneratedMessage.FieldAccessorTable(Whiteboard.internal_static_WBMessage_descriptor,
               new String[]{"Type", "Line", "Image", "ChannelId"});
        // No extension registry is returned to the descriptor builder.
        return null;
    }
}
