/*
 * A CursorAdapter for video comments that starts with no cursor and shows rows once a cursor is
 * supplied. newView caches the views named in to as an array tag on the row. bindView fills them
 * from fixed VideoCommentDbModel columns looked up by name.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.model.VideoCommentDbModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of the videoComment table, fed by the loader through swapCursor. The views named by
 * {@code to} show, in order, the author's avatar, name, the comment, its time and the author's
 * gender.
 */
public final class VideoCommentAdapter extends CursorAdapter {

    private final int[] to;

    public VideoCommentAdapter(Context context, String[] from, int[] to) {
        // With a null cursor, getCount is 0 until a cursor is swapped in.
        super(context, null, 0);
        this.to = to;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.video_comment_item, parent, false);
        View[] views = new View[to.length];
        for (int i = 0; i < to.length; i++) {
            views[i] = row.findViewById(to[i]);
        }
        row.setTag(views);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        View[] views = (View[]) row.getTag();
        // Gender is read once per row. The value 2 selects the girl avatar options and the girl
        // icon; every other value selects the boy ones.
        int gender = cursor.getInt(cursor.getColumnIndex(VideoCommentDbModel.Columns.USER_GENDER));
        ImageLoader.getInstance().displayImage(
                cursor.getString(cursor.getColumnIndex(VideoCommentDbModel.Columns.USER_AVATAR)),
                (ImageView) views[0], gender == 2 ? EDUApplication.girlAvatarOptions : EDUApplication.boyAvatarOptions);
        ((TextView) views[1]).setText(cursor.getString(cursor.getColumnIndex(VideoCommentDbModel.Columns.USER_NAME)));
        ((TextView) views[2]).setText(cursor.getString(cursor.getColumnIndex(VideoCommentDbModel.Columns.POST_CONTENT)));
        ((TextView) views[3]).setText(TimeUtils2.formatDate(
                cursor.getLong(cursor.getColumnIndex(VideoCommentDbModel.Columns.POST_CREATE_TIME))));
        ((ImageView) views[4]).setImageResource(gender == 2 ? R.drawable.girl : R.drawable.boy);
    }
}
