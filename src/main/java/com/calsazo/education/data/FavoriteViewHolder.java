/*
 * Holds one favorite row's child views. FavoriteAdapter fills it in newView and rebinds it in
 * getView, and the public nameText also carries the row's Bundle for the click listeners.
 */
package com.calsazo.education.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FavoriteViewHolder {

	final FavoriteAdapter adapter;

	public FavoriteViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView nameText;
	public TextView bodyText;
	public TextView createTimeText;
	public TextView subjectText;
	public ImageView photo;
	public ImageView audioCover;
	public ImageView audioStatus;
	public View newNotiView;
	public View contentView;
	public LinearLayout deleteLayout;
	public ImageView deleteIcon;

}
