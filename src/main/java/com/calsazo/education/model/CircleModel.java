/*
 * Carries one circle post with its author and reply fields, and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same 23 fields
 * in the same order, and CREATOR is what the framework calls to rebuild instances from a parcel.
 * The two view fields are left out of the parcel, and the nested Columns lists the column names
 * and content URI of the circle table.
 */
package com.calsazo.education.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

public class CircleModel implements Parcelable {
    public String postId;
    public String postTitle;
    public String postContent;
    public String postPic;
    public long postCreateTime;
    public long postUpCount;
    public long postCommentCount;
    public String userId;
    public String userName;
    public String userGrade;
    public String userAvatar;
    public int userGender;
    public int status;
    public int isSupport;
    public String replyId;
    public int tag_id;
    public int topType;
    public long lastmodify;
    public String is_friend;
    public String myReplyContent;
    public String title;
    public String imageUrls;
    public String userSchool;
    /**
     * These view references are not written by writeToParcel, so an instance rebuilt from a parcel
     * has both as null; the transient keyword also keeps them out of Java serialization.
     */
    public transient TextView heartTv;
    public transient ImageView heartIv;

    /**
     * Leaves every field at its default: null strings and views, zero for the numbers.
     */
    public CircleModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so adding, removing or moving a line on one side only shifts every later read, for
     * example a new string written after postPic would make postCreateTime read bytes meant for
     * that string.
     */
    protected CircleModel(Parcel in) {
        postId = in.readString();
        postTitle = in.readString();
        postContent = in.readString();
        postPic = in.readString();
        postCreateTime = in.readLong();
        postUpCount = in.readLong();
        postCommentCount = in.readLong();
        userId = in.readString();
        userName = in.readString();
        userGrade = in.readString();
        userAvatar = in.readString();
        userGender = in.readInt();
        status = in.readInt();
        isSupport = in.readInt();
        replyId = in.readString();
        tag_id = in.readInt();
        topType = in.readInt();
        lastmodify = in.readLong();
        is_friend = in.readString();
        myReplyContent = in.readString();
        title = in.readString();
        imageUrls = in.readString();
        userSchool = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special-object
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(postTitle);
        dest.writeString(postContent);
        dest.writeString(postPic);
        dest.writeLong(postCreateTime);
        dest.writeLong(postUpCount);
        dest.writeLong(postCommentCount);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userGrade);
        dest.writeString(userAvatar);
        dest.writeInt(userGender);
        dest.writeInt(status);
        dest.writeInt(isSupport);
        dest.writeString(replyId);
        dest.writeInt(tag_id);
        dest.writeInt(topType);
        dest.writeLong(lastmodify);
        dest.writeString(is_friend);
        dest.writeString(myReplyContent);
        dest.writeString(title);
        dest.writeString(imageUrls);
        dest.writeString(userSchool);
    }

    /**
     * The framework looks up this public static final field by the name CREATOR to rebuild
     * instances; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CircleModel> CREATOR = new Creator<CircleModel>() {
        @Override
        public CircleModel createFromParcel(Parcel in) {
            return new CircleModel(in);
        }

        @Override
        public CircleModel[] newArray(int size) {
            return new CircleModel[size];
        }
    };

    /** Columns of the {@code circle} table and its content URI. */
    public static final class Columns {
        /**
         * Several column names here, such as IS_BEST, BEST_REPLY and IS_TEMP, have no field in
         * this class, and heartTv and heartIv have no column, so the column set and the parcel
         * layout are separate lists.
         */
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/circle");
        public static final String _ID = "_id";
        public static final String POST_ID = "postId";
        public static final String POST_TITLE = "postTitle";
        public static final String POST_CONTENT = "postContent";
        public static final String POST_PIC = "postPic";
        public static final String POST_CREATE_TIME = "postCreateTime";
        public static final String POST_UP_COUNT = "postUpCount";
        public static final String POST_COMMENT_COUNT = "postCommentCount";
        public static final String USER_ID = "userId";
        public static final String USER_NAME = "userName";
        public static final String USER_GRADE = "userGrade";
        public static final String USER_AVATAR = "userAvatar";
        public static final String USER_GENDER = "userGender";
        public static final String STATUS = "status";
        public static final String IS_SUPPORT = "isSupport";
        public static final String IS_BEST = "isBest";
        public static final String IS_BEST_URL = "isBestUrl";
        public static final String REPLY_ID = "replyId";
        public static final String TOP_TYPE = "topType";
        public static final String BEST_REPLY = "bestReply";
        public static final String IS_BEST_REPLY = "isBestReply";
        public static final String CIRCLE_TAG_ID = "circle_tag_id";
        public static final String IS_TEMP = "isTemp";
        public static final String LASTMODIFY = "lastmodify";
        public static final String MY_REPLY_CONTENT = "myReplyContent";
        public static final String TITLE = "title";
        public static final String IS_FRIEND = "is_friend";
        public static final String IMAGE_URLS = "imageUrls";
        public static final String USER_SCHOOL = "userSchool";
    }
}
