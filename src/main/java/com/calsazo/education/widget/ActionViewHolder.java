/*
 * Holds the four views of one action row, so ActionListAdapter looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package com.calsazo.education.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder wrapper
 */
final class ActionViewHolder {
	public TextView title;
    public TextView badge;
    public ImageView icon;
    public ImageView redDot;
    
    final ActionPopupWindow popup;

	ActionViewHolder(ActionPopupWindow popupWindow) {
		this.popup = popupWindow;
	}
}
