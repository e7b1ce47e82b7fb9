/*
 * A plain field bag with no behaviour: three relative layouts, three image views, seven text views
 * and one linear layout, each null until assigned. Nothing here inflates or binds views; whoever
 * builds the row assigns them.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The author block of a feed section: avatar, name, details and counters.
 */
public final class ThreadViewHolder {
    public RelativeLayout rootLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout actionLayout;
    public ImageView iconView;
    public ImageView thumbView;
    public ImageView arrowView;
    public TextView labelView;
    public TextView textView;
    public TextView infoView;
    public TextView priceView;
    public TextView timeView;
    public TextView statusView;
    public TextView countView;
    public LinearLayout extraLayout;
}
