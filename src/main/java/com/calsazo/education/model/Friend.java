/*
 * Holds one contact-based friend record: names, phone number, contact id, photo uri, sort and
 * spelling keys, account name, and integer status, invite and merge values. The nested Columns
 * gives the snake_case column names and content URI used to reach the friend table through a
 * content provider.
 */
package com.calsazo.education.model;

import android.net.Uri;

public class Friend {
    public String displayName;
    public String number;
    public long contactId;
    public String photoUri;
    public String sortLetters;
    public String sortKey;
    public String accountName;
    public String chName;
    public String simpleSpell;
    public String wholeSpell;
    public int status;
    public int inviteType;
    public int mergeType;
    public long inviteSendSmsTimeStamp;

    /** Columns of the {@code friend} table and its content URI. */
    public static final class Columns {
        public static final Uri URI = Uri.parse("content://cc.senior.oe.st.edy.provider/friend");
        public static final String _ID = "_id";
        public static final String STATUS = "status";
        public static final String DISPLAY_NAME = "display_name";
        public static final String NUMBER = "number";
        public static final String CONTACT_ID = "contact_id";
        public static final String PHOTO_THUMBNAIL_URI = "photo_thumbnail_uri";
        public static final String SORT_LETTERS = "sort_letters";
        public static final String INVITE_TYPE = "invite_type";
        public static final String MERGE_TYPE = "merge_type";
        public static final String INVITE_SMS_TIME_STAMP = "invite_sms_time_stamp";
        public static final String SORT_KEY = "sort_key";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String SIMPLE_SPELL = "simple_spell";
        public static final String WHOLE_SPELL = "whole_spell";
        public static final String CH_NAME = "ch_name";
    }
}
