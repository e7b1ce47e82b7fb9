/*
 * Holds one item_contact row's views, filled once by ContactInviteAdapter.newView and kept as the
 * row's tag for rebinding, plus the adapter that created it.
 */
package com.calsazo.education.contacts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *联系人邀请列表视图元素缓存
 *
 */
public final class ContactViewHolder {
	public TextView nameView, numberView, catalogView;
	public ImageView avatarView;
	public Button inviteButton;
	public TextView invitedView;
	public RelativeLayout itemLayout;
	
	final ContactInviteAdapter adapter;
	
	public ContactViewHolder(final ContactInviteAdapter adapter) {
		this.adapter = adapter;
	}

}
