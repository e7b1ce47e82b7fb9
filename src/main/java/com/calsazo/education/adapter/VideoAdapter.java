/*
 * A CursorAdapter over video rows. newView inflates video_list_item, looks up the views named in
 * to once and keeps them in an array as the row's tag; bindView fills them from the cursor's
 * current row. from[1] to from[5] feed views[0] to views[4], and views[5] is the comments button.
 * The video id and URL are read by fixed VideoDbModel column names rather than through from, so
 * the cursor must also hold those two columns.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.VideoCommentActivity;
import com.calsazo.education.VideoPlayActivity;
import com.calsazo.education.helper.TimeUtils2;
import com.calsazo.education.model.VideoDbModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of the video table. The views named by {@code to} show, in order, the picture, name,
 * duration, comment count and description of the columns after "_id" in {@code from}; the last
 * view opens the video's comments. A tap elsewhere on the row plays the video.
 */
public final class VideoAdapter extends CursorAdapter {

    private final String[] from;
    private final int[] to;
    /**
     * The default row background; setBgColor replaces it and notifies, so the visible rows are
     * bound again with the new colour.
     */
    private int bgColor = R.color.W1;

    public VideoAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, cursor, 0);
        this.from = from;
        this.to = to;
    }

    public void setBgColor(int colorRes) {
        bgColor = colorRes;
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false);
        // The order of to decides what each index means in bindView; caching the views avoids a
        // findViewById call on every bind.
        View[] views = new View[to.length];
        for (int i = 0; i < to.length; i++) {
            views[i] = row.findViewById(to[i]);
        }
        row.setTag(views);
        return row;
    }

    @Override
    public void bindView(View row, final Context context, Cursor cursor) {
        View[] views = (View[]) row.getTag();
        row.setBackgroundResource(bgColor);
        ImageLoader.getInstance().displayImage(text(cursor, 1), (ImageView) views[0], EDUApplication.imageOptions);
        ((TextView) views[1]).setText(text(cursor, 2));
        ((TextView) views[2]).setText(TimeUtils2.formatDuration(cursor.getInt(cursor.getColumnIndex(from[3]))));
        ((TextView) views[3]).setText(String.valueOf(cursor.getInt(cursor.getColumnIndex(from[4]))));
        ((TextView) views[4]).setText(text(cursor, 5));

        // The ids and the name are copied into final locals because the cursor moves to other rows
        // after binding, while the click listeners run later.
        final String videoId = cursor.getString(cursor.getColumnIndex(VideoDbModel.Columns.VIDEO_ID));
        final String ccVideoId = cursor.getString(cursor.getColumnIndex(VideoDbModel.Columns.VIDEO_URL));
        final String name = text(cursor, 2);
        views[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoCommentActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                // The value of the VIDEO_URL column is passed to the player under the extra
                // "videoId".
                intent.putExtra("videoId", ccVideoId);
                intent.putExtra("videoName", name);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Reads, as a string, the column named by from[fromIndex] in the cursor's current row.
     */
    private String text(Cursor cursor, int fromIndex) {
        return cursor.getString(cursor.getColumnIndex(from[fromIndex]));
    }
}
