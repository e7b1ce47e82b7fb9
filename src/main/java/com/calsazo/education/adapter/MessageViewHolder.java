/*
 * Caches the views of one message row; MessageCursorAdapter creates one per inflated view in
 * newView and reads it back from the view's tag in bindView.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder {
	public TextView nicknameView;
	public TextView messageView;
	public TextView contentView;
	public TextView tagView;
	public TextView timeView;
	public ImageView photoView;
	public ImageView contentPhotoView;
	
	final MessageCursorAdapter adapter;
	
	public MessageViewHolder(MessageCursorAdapter adapter) {
		this.adapter = adapter;
	}
}
