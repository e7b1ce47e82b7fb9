/*
 * Rebuilds a FileToWrite20 from a Parcel by reading color, width, start time, page index, type and
 * the point list, in exactly that order, which must match the order used when writing. The points
 * are appended to the object's existing list with the WBPoint class loader.
 */
package com.melravan.canvas;

import android.os.Parcel;
import android.os.Parcelable;

import com.melravan.protobuf.Whiteboard;

final class FileToWriteCreator implements Parcelable.Creator {
    FileToWriteCreator() {
    }

    @Override
    public final FileToWrite20 createFromParcel(Parcel in) {
        FileToWrite20 ret = new FileToWrite20();
        ret.color = in.readInt();
        ret.width = in.readInt();
        ret.startTime = in.readLong();
        ret.pageIndex = in.readInt();
        ret.type = in.readInt();
        in.readList(ret.points, Whiteboard.WBPoint.class.getClassLoader());
        return ret;
    }

    @Override
    public final FileToWrite20[] newArray(int size) {
        return new FileToWrite20[size];
    }
}
