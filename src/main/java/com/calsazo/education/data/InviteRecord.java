package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.Friend;

/**
 * Records in the friend table when an invitation SMS was last opened for a number.
 */
public final class InviteRecord {

    public static void recordInvite(Context context, String number, long time) {
        ContentValues values = new ContentValues();
        values.put("invite_sms_time_stamp", time);
        context.getContentResolver().update(Friend.Columns.URI, values, "number = ?",
                new String[] {String.valueOf(number)});
    }
}
