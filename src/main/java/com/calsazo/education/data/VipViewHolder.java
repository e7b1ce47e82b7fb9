/*
 * View references for one VIP row plus the owning VipCursorAdapter; VipCursorAdapter.newView fills
 * every view field right after creating the holder.
 */
package com.calsazo.education.data;

import android.widget.LinearLayout;
import android.widget.TextView;

final class VipViewHolder {
    TextView feeView;
    TextView durationView;
    LinearLayout courseLayout;
    TextView moneyView;
    TextView nameView;
    TextView mobileView;
    final VipCursorAdapter adapter;
    TextView typeNameView;
    TextView timeView;

    VipViewHolder(VipCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
