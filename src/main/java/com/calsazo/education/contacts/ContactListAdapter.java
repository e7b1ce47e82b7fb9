/*
 * Binds contact rows from a cursor into a list with a letter header above each group's first row,
 * plus name, number, contact photo and an invite button. It is built on the support-library
 * SimpleCursorAdapter and takes each cursor through swapCursor. That method first rebuilds the
 * per-row sort letters so section lookups match the new rows. getView reads the base class's
 * cursor fields directly, reuses or inflates a row cached in a ContactItemHolder tag, and styles
 * the button from invite_type.
 */
package com.calsazo.education.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactListAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {

	/**
	 * 排序字符集合
	 */
	private List<String> sortLetters;

    /**
     * Used to read colors and to open contact photos through its content resolver.
     */
    private Context context;
    
    /**
     * 当前item的布局id
     */
    private int itemLayoutId;

    private LayoutInflater inflater;
    
	/**
	 * No cursor is given, and flag 0 sets neither auto-requery nor a content observer, so rows
	 * change only through swapCursor.
	 */
	public ContactListAdapter(Context context, String[] from, int[] to) {
		super(context, R.layout.item_contact, null, from, to, 0);
		this.context = context;
		this.itemLayoutId = R.layout.item_contact;
		sortLetters = new ArrayList<String>();
		// With a null cursor this adds nothing; the list stays empty until swapCursor supplies
		// rows.
		collectSortLetters(null);
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 收集首字母
	 */
	private void collectSortLetters(Cursor cursor) {
		// A null or empty cursor leaves the list untouched, so swapping in null keeps the previous
		// letters.
		if(cursor != null && cursor.moveToFirst()) {
			
			if(sortLetters != null) {
				sortLetters.clear();
			} else {
				sortLetters = new ArrayList<String>();
			}
			
			String sortLetter = "";
			do {
				sortLetter = cursor.getString(cursor.getColumnIndex("sort_letters"));
				sortLetters.add(sortLetter);
		    } while(cursor.moveToNext());
			
			// Rewinds so the cursor is back on its first row after the scan.
			cursor.moveToFirst();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    // mDataValid and mCursor are the base class's state set by swapCursor; binding is refused
	    // without a valid cursor.
	    if (!mDataValid) {
	        throw new IllegalStateException("this should only be called when the cursor is valid");
	    }
	    if (!mCursor.moveToPosition(position)) {
	        throw new IllegalStateException("couldn't move cursor to position " + position);
	    }

	    View view;
	    // A given convertView came from newView, so its tag is already a ContactItemHolder.
	    if (convertView == null) {
	        view = newView(context, mCursor, parent);
	    } else {
	        view = convertView;
	    }

		ContactItemHolder holder = (ContactItemHolder) view.getTag();

        int inviteStatus = mCursor.getInt(mCursor.getColumnIndex("status"));
        String letter = mCursor.getString(mCursor.getColumnIndex("sort_letters"));
        String displayName = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        long contactId = mCursor.getLong(mCursor.getColumnIndex("contact_id"));
        int inviteType = mCursor.getInt(mCursor.getColumnIndex("invite_type"));
        String phoneNo = mCursor.getString(mCursor.getColumnIndex("number"));
        String photoThumbUri = mCursor.getString(mCursor.getColumnIndex("photo_thumbnail_uri"));
        long lastSendSmsTime = mCursor.getLong(mCursor.getColumnIndex("invite_sms_time_stamp"));
        
        // With letters [A, B, B], position 2 gives 66 but the first B is at 1, so its header stays
        // hidden.
        int section = getSectionForPosition(position);
        if(position == getPositionForSection(section)){
        	holder.catalogView.setVisibility(View.VISIBLE);
        	holder.catalogView.setText(letter);
        }else{
        	holder.catalogView.setVisibility(View.GONE);
        }

		holder.nameView.setText(displayName);
        holder.numberView.setText(phoneNo);
        
        // Type 0 styles an active invite button, and type 1 turns it into a disabled label.
        if(inviteType == 0) {
        	holder.inviteButton.setText("邀请");
        	holder.inviteButton.setBackgroundResource(R.drawable.textview_style);
        	holder.inviteButton.setTextColor(context.getResources().getColor(R.color.G1));
        	holder.inviteButton.setEnabled(true);
        	// The button does nothing itself: a tap on it goes to the row, whose item click invites.
        	holder.inviteButton.setOnClickListener(new NoOpClickListener(this));
        	// Must come after setOnClickListener, which makes the view clickable again; once it is
        	// false, taps reach the row.
        	holder.inviteButton.setClickable(false);
        } else if(inviteType == 1) {
        	holder.inviteButton.setText("已安装");
        	holder.inviteButton.setBackgroundResource(R.drawable.rect_round_corner_g1);
        	holder.inviteButton.setEnabled(false);
        	holder.inviteButton.setTextColor(context.getResources().getColor(R.color.g1));
        }
        
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // A contact with no photo gives a null stream, decoding then yields null, and the gray
        // placeholder is shown.
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        Bitmap contactPhoto = BitmapFactory.decodeStream(input);
        if (contactPhoto != null) {
        	holder.avatarView.setImageDrawable(new BitmapDrawable(contactPhoto));
        } else {
        	holder.avatarView.setImageResource(R.drawable.ic_gray);
        }
	    return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ContactItemHolder holder = new ContactItemHolder();
        View view = inflater.inflate(itemLayoutId, null);
        holder.nameView = (TextView) view.findViewById(R.id.tv_invite_title);
        holder.numberView = (TextView) view.findViewById(R.id.tv_invite_number);
        holder.catalogView = (TextView) view.findViewById(R.id.catalog);
        holder.avatarView = (ImageView) view.findViewById(R.id.iv_invite_avatar);
        holder.inviteButton = (Button) view.findViewById(R.id.btn_invite);
        view.setTag(holder);
        return view;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// Collected before the base swap, so the letters already match the new cursor when the
		// swap tells the list to redraw.
		collectSortLetters(newCursor);
		return super.swapCursor(newCursor);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions at or past the list size give 0, for example any position while no cursor has
		// been swapped in.
		if(sortLetters.size() > position) {
			return sortLetters.get(position).charAt(0);
		}else{
			return 0;
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Bounded by both the row count and the list size, so neither is indexed past its end;
		// returns the first match or -1.
		for (int i = 0; i < getCount() && sortLetters.size() > i; i++) {
            String sortStr = sortLetters.get(i);
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; getView uses only the two position mappings.
		return null;
	}

}
