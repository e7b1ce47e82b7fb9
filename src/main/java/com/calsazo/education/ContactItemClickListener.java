package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.data.InviteRecord;
import com.calsazo.education.model.Friend;

/**
 * A contact not yet on the app (invite_type 0) gets an invitation: the SMS composer opens with the
 * invite text and the invite is recorded on the contact's row.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {

    static final String INVITE_TEXT = "下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.learnapp.example/html/download.html";

    final InviteFriendsActivity activity;

    ContactItemClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor == null || cursor.getInt(cursor.getColumnIndex(Friend.Columns.INVITE_TYPE)) != 0) {
            return;
        }
        String number = cursor.getString(cursor.getColumnIndex(Friend.Columns.NUMBER));
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        sms.putExtra("sms_body", INVITE_TEXT);
        activity.startActivity(sms);
        InviteRecord.recordInvite(activity, number, System.currentTimeMillis());
    }
}
