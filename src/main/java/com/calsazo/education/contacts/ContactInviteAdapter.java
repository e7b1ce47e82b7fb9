/*
 * Binds contact rows from a cursor into an invite list. Each row shows an alphabetic header above
 * the first row of its letter group, plus an avatar, name, number and invite state. The per-row
 * letters behind the section methods come only from collectSortLetters, so it has to be called
 * with the same cursor the adapter shows, or headers will not line up with rows. getView moves the
 * cursor to the row, reuses or inflates a view whose children are cached in a ContactViewHolder
 * tag, and picks the invite widgets from the invite_type column. An enabled invite button runs
 * InviteClickListener with this adapter and the row's phone number.
 */
package com.calsazo.education.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.helper.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人邀请列表适配器
 */
public final class ContactInviteAdapter extends SimpleCursorAdapter implements
		SectionIndexer {

	// 排序字符集合
	private List<String> sortLetters;

	/**
	 * Refreshed from getCursor() in getView and getCount; this class never closes it.
	 */
	private Cursor currentCursor;
	// 当前item的布局id
	private int itemLayoutId;

	private LayoutInflater mInflater;

	/**
	 * Package-visible so InviteClickListener can start the SMS activity and store the invite
	 * record with it.
	 */
	Context context;

	/**
	 * Only scratch space for getCount, which recomputes it on every call.
	 */
	private int cachedCount;

	public ContactInviteAdapter(Context context, String[] from, int[] to) {
		// The cursor starts as null and is supplied later. The adapter watches whatever cursor it
		// is given.
		super(context, R.layout.item_contact, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		cachedCount = 0;
		this.context = context;
		itemLayoutId = R.layout.item_contact;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 收集首字母
	 */
	public void collectSortLetters(Cursor cursor) {
		// A null or empty cursor leaves any earlier list untouched. Otherwise one entry is added
		// per row in cursor order, so a list index equals an adapter position.
		if (cursor != null && cursor.moveToFirst()) {
			if (sortLetters != null) {
				sortLetters.clear();
			} else {
				sortLetters = new ArrayList<String>();
			}

			String sortLetter = "";
			do {
				sortLetter = cursor.getString(cursor
						.getColumnIndex("sort_letters"));
				sortLetters.add(sortLetter);
			} while (cursor.moveToNext());

			// Rewinds so the cursor is back on its first row after the scan.
			cursor.moveToFirst();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read again on each call because a different cursor may have been set since the last one.
		currentCursor = getCursor();
		Logger.debug("FriendListApdater",
				"position : "
						+ position
						+ " cursor "
						+ ((currentCursor == null) ? "null" : "count : "
								+ currentCursor.getCount()));
		// Throws instead of binding data from the wrong row, for example when asked for a position
		// past the cursor's count.
		if (!currentCursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position "
					+ position);
		}
		View view;

		// A given convertView came from newView earlier, so its tag already holds a
		// ContactViewHolder.
		if (convertView == null) {
			view = newView(context, currentCursor, parent);
		} else {
			view = convertView;
		}
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		int inviteStatus = currentCursor.getInt(currentCursor
				.getColumnIndex("status"));
		String letter = currentCursor.getString(currentCursor
				.getColumnIndex("sort_letters"));
		String displayName = currentCursor.getString(currentCursor
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		long contactId = currentCursor.getLong(currentCursor
				.getColumnIndex("contact_id"));
		int inviteType = currentCursor.getInt(currentCursor
				.getColumnIndex("invite_type"));
		String phoneNo = currentCursor
				.getString(currentCursor
						.getColumnIndex("number"));
		String photoThumbUri = currentCursor
				.getString(currentCursor
						.getColumnIndex("photo_thumbnail_uri"));
		long lastSendSmsTime = currentCursor
				.getLong(currentCursor
						.getColumnIndex("invite_sms_time_stamp"));

		// With letters [A, A, B], position 2 gives section 66 and the first index with B is 2, so
		// the header shows; position 1 gives 65, whose first index is 0, so the header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(letter);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		holder.itemLayout.setVisibility(View.VISIBLE);
		holder.nameView.setText(displayName);
		holder.numberView.setText(phoneNo);
		// Type 0 shows an enabled invite button, while 2 and 1 hide it and show a status label. A
		// new listener is set on each bind so a recycled view never keeps another row's phone
		// number.
		if (inviteType == 0) {
			holder.inviteButton.setText("邀请");
			holder.inviteButton.setVisibility(View.VISIBLE);
			ColorStateList colorStates = context.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
			holder.inviteButton.setTextColor(colorStates);
			holder.inviteButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
			holder.inviteButton.setEnabled(true);
			holder.inviteButton.setOnClickListener(new InviteClickListener(this, phoneNo));
			holder.invitedView.setVisibility(View.GONE);
			holder.inviteButton.setClickable(true);
		} else if (inviteType == 2) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.invitedView.setText("已安装");
			holder.invitedView.setVisibility(View.VISIBLE);
		} else if (inviteType == 1) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.invitedView.setVisibility(View.VISIBLE);
			holder.invitedView.setText("已发短信\n告知好友去查收");
		}

		// The contact's content URI string is handed to the shared ImageLoader as the image key,
		// with the app-wide display options.
		Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		if (uri != null) {
			ImageLoader.getInstance().displayImage(uri.toString(), holder.avatarView, EDUApplication.imageOptions, null);
		} else {
			holder.avatarView.setImageResource(R.drawable.ic_gray);
		}
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ContactViewHolder holder = new ContactViewHolder(this);
		View view = mInflater.inflate(itemLayoutId, null);
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.address_list_item);
		holder.nameView = (TextView) view.findViewById(R.id.tv_invite_title);
		holder.numberView = (TextView) view.findViewById(R.id.tv_invite_number);
		holder.catalogView = (TextView) view.findViewById(R.id.catalog);
		holder.avatarView = (ImageView) view.findViewById(R.id.iv_invite_avatar);
		holder.inviteButton = (Button) view.findViewById(R.id.btn_invite);
		holder.invitedView = (TextView) view.findViewById(R.id.tv_invited);
		view.setTag(holder);
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character's code, for example 66 for "B"; positions outside the list
		// give 0.
		if (position >= 0 && position < sortLetters.size()) {
			return sortLetters.get(position).charAt(0);
		}

		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the top and stops at the smaller of the row count and the list size,
		// returning the first matching index or -1.
		if (sortLetters != null) {
			for (int i = 0; i < getCount() && i < sortLetters.size(); i++) {
				String sortStr = sortLetters.get(i);
				// Uppercased in the Chinese locale before comparing, so an entry starting with "b"
				// matches section 66.
				char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the two position mappings are used, by getView.
		return null;
	}

	@Override
	public int getCount() {
		// Gives 0 while no cursor is set, which also makes getPositionForSection's scan empty.
		cachedCount = 0;
		if (getCursor() != null) {
			currentCursor = getCursor();
			cachedCount = currentCursor.getCount();
		}
		return cachedCount;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as objects; row data is read from the cursor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the contact id.
		return position;
	}

}
