/*
 * Carries one lesson offer with its timing, teacher and reservation details between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel process the same eleven
 * fields in the same order, and CREATOR rebuilds instances from a parcel.
 */
package com.calsazo.education.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotLessonDbModel implements Parcelable {
    public String lessonName;
    public String lessonPhoto;
    public String lessonDesc;
    public String suitablePeople;
    public long startTime;
    public long endTime;
    public String teacherName;
    public String teacherDesc;
    public String reserveNum;
    public int limit;
    public String reserveTelNum;

    public HotLessonDbModel() {
    }

    /**
     * Field order must mirror writeToParcel exactly, since a Parcel is read by position: swapping
     * the startTime and endTime reads on this side alone would silently swap the two times.
     */
    protected HotLessonDbModel(Parcel in) {
        lessonName = in.readString();
        lessonPhoto = in.readString();
        lessonDesc = in.readString();
        suitablePeople = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        teacherName = in.readString();
        teacherDesc = in.readString();
        reserveNum = in.readString();
        limit = in.readInt();
        reserveTelNum = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonName);
        dest.writeString(lessonPhoto);
        dest.writeString(lessonDesc);
        dest.writeString(suitablePeople);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(teacherName);
        dest.writeString(teacherDesc);
        dest.writeString(reserveNum);
        dest.writeInt(limit);
        dest.writeString(reserveTelNum);
    }

    /**
     * The framework finds this field by the name CREATOR, so it must stay public static final.
     */
    public static final Creator<HotLessonDbModel> CREATOR = new Creator<HotLessonDbModel>() {
        @Override
        public HotLessonDbModel createFromParcel(Parcel in) {
            return new HotLessonDbModel(in);
        }

        @Override
        public HotLessonDbModel[] newArray(int size) {
            return new HotLessonDbModel[size];
        }
    };
}
