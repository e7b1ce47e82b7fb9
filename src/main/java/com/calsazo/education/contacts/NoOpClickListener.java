package com.calsazo.education.contacts;

import android.view.View;

/**
 * Does nothing on a tap; the adapter leaves the invite button unclickable, so a tap goes to its row.
 */
final class NoOpClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;

    NoOpClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
