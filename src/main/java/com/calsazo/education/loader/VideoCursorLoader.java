package com.calsazo.education.loader;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.VideoDbModel;

/**
 * The cached videos of one list type (0 recommended, 1 a chapter's), in the order they came.
 */
public final class VideoCursorLoader extends CursorLoader {

    /** The columns the video list binds, in the order of VideoFragment's view ids. */
    public static final String[] projection = new String[]{
            VideoDbModel.Columns._ID,
            VideoDbModel.Columns.VIDEO_PHOTO,
            VideoDbModel.Columns.VIDEO_NAME,
            VideoDbModel.Columns.VIDEO_TIME,
            VideoDbModel.Columns.VIDEO_COMMENT_NUM,
            VideoDbModel.Columns.DESCRIPTION,
            VideoDbModel.Columns.VIDEO_ID,
            VideoDbModel.Columns.VIDEO_URL
    };

    public VideoCursorLoader(Context context, int type) {
        super(context, VideoDbModel.Columns.URI, projection, VideoDbModel.Columns.TYPE + " = ?",
                new String[]{String.valueOf(type)}, VideoDbModel.Columns._ID + " ASC");
    }
}
