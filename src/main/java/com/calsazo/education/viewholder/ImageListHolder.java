package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A post block of a feed section: its text, one large image or a row of small ones, and
 * counters.
 */
public final class ImageListHolder {
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
    public ImageView imageView;
    public TextView titleView;
    public TextView durationView;
    public TextView dateView;
    public TextView tagView;
    public TextView sourceView;
    /**
     * The small images, in display order
     */
    public ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
}
