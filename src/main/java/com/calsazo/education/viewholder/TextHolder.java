package com.calsazo.education.viewholder;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A text block of a feed section, such as an exercise book with its price and ratings.
 */
public final class TextHolder {
    public RelativeLayout rootLayout;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public TextView authorView;
    public TextView countView;
    public TextView statusView;
}
