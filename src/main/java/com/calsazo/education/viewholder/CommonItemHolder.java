package com.calsazo.education.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views every feed section has: title, content, time and the delete button.
 */
public final class CommonItemHolder {
    public TextView contentView;
    public TextView titleView;
    public TextView timeView;
    public LinearLayout deleteView;
}
