/*
 * Caches one row's views, found once in ContactListAdapter.newView and reused through the view
 * tag.
 */
package com.calsazo.education.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactItemHolder {
	public TextView nameView, numberView, catalogView;
	public ImageView avatarView;
	public Button inviteButton;
}
