/*
 * Parcelable record of one stroke: colour, width, page index, type, start time and its point list,
 * which the constructor starts empty.
 */
package com.melravan.canvas;

import android.os.Parcel;
import android.os.Parcelable;

import com.xxb2.protobuf.WBProtocol;

import java.util.ArrayList;

public class FileToWrite20 implements Parcelable{
	public FileToWrite20() {
		points=new ArrayList<WBProtocol.WBCmdPoint>();
	}
	public int color;
	public int width;
	public int pageIndex;
	public int type;
	public ArrayList<WBProtocol.WBCmdPoint> points;
	public long startTime;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Anything reading this parcel must take the fields back in the same order: color, width,
		// startTime, pageIndex, type, then points.
		dest.writeInt(color);
		dest.writeInt(width);
		dest.writeLong(startTime);
		dest.writeInt(pageIndex);
		dest.writeInt(type);
		dest.writeList(points);
	}
	public static final Parcelable.Creator<FileToWrite20> CREATOR=new FileToWriteCreator();
}
