package com.calsazo.education.contacts;

import android.view.View;

/**
 * Keeps the invite button clickable while doing nothing on a tap.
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
