package com.calsazo.education;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Invite a friend: pick a contact (request 90); the invite SMS then opens with the invite code.
 */
final class StoreRightButtonListener implements View.OnClickListener {

    final StoreActivity activity;

    StoreRightButtonListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 90);
    }
}
