package com.calsazo.education.loader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.FriendsUploader;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.AddressUploadResult;
import com.calsazo.education.model.Friend;

import java.util.ArrayList;

/**
 * The phone's contacts with a mobile number, copied into the friend table (keeping each number's
 * invite state), uploaded to the server (which marks those on the app installed) and listed by their sort letter.
 */
public final class ContactsCursorLoader extends CursorLoader {

    /** The columns InviteFriendsActivity binds, in the order of its row view ids. */
    public static final String[] COLUMNS = new String[]{
            Friend.Columns.SORT_LETTERS,
            Friend.Columns.NUMBER,
            Friend.Columns.DISPLAY_NAME,
            Friend.Columns.PHOTO_THUMBNAIL_URI,
            Friend.Columns.INVITE_TYPE
    };

    /** The copy and upload run on the first load: the copy's own updates bring the later loads. */
    private boolean synced;

    public ContactsCursorLoader(Context context) {
        super(context);
    }

    /** Lists the friend table, '#' after the letters, then by the contacts' sort key. */
    public void prepareQuery() {
        setUri(Friend.Columns.URI);
        setProjection(null);
        setSortOrder("CASE WHEN " + Friend.Columns.SORT_LETTERS + " = '#' THEN 1 ELSE 0 END, "
                + Friend.Columns.SORT_LETTERS + " ASC, " + Friend.Columns.SORT_KEY + " ASC");
    }

    @Override
    public Cursor loadInBackground() {
        if (synced) {
            return super.loadInBackground();
        }
        synced = true;
        ArrayList<Friend> friends = new ArrayList<Friend>();
        AppUtils.loadContacts(getContext(), friends);
        ContentResolver resolver = getContext().getContentResolver();
        for (Friend friend : friends) {
            ContentValues values = new ContentValues();
            values.put(Friend.Columns.DISPLAY_NAME, friend.displayName);
            values.put(Friend.Columns.CONTACT_ID, friend.contactId);
            values.put(Friend.Columns.PHOTO_THUMBNAIL_URI, friend.photoUri);
            values.put(Friend.Columns.SORT_LETTERS, friend.sortLetters);
            values.put(Friend.Columns.SORT_KEY, friend.sortKey);
            values.put(Friend.Columns.ACCOUNT_NAME, friend.accountName);
            values.put(Friend.Columns.CH_NAME, friend.chName);
            values.put(Friend.Columns.SIMPLE_SPELL, friend.simpleSpell);
            values.put(Friend.Columns.WHOLE_SPELL, friend.wholeSpell);
            int updated = resolver.update(Friend.Columns.URI, values, Friend.Columns.NUMBER + " = ?",
                    new String[]{friend.number});
            if (updated == 0) {
                values.put(Friend.Columns.NUMBER, friend.number);
                values.put(Friend.Columns.STATUS, friend.status);
                values.put(Friend.Columns.INVITE_TYPE, friend.inviteType);
                values.put(Friend.Columns.MERGE_TYPE, friend.mergeType);
                values.put(Friend.Columns.INVITE_SMS_TIME_STAMP, friend.inviteSendSmsTimeStamp);
                resolver.insert(Friend.Columns.URI, values);
            }
        }
        // The address book goes to the server too, all of it in one (complete) part.
        StringBuilder mobiles = new StringBuilder();
        for (Friend friend : friends) {
            mobiles.append(mobiles.length() == 0 ? "" : ",").append(friend.number);
        }
        if (mobiles.length() > 0) {
            FriendsUploader uploader = new FriendsUploader(getContext());
            uploader.setListener(new ApiListener() {
                /** The numbers that are users of the app are installed (invite_type 1). */
                @Override
                public void onResult(Object result) {
                    ArrayList<AddressUploadResult.Registered> registered = ((AddressUploadResult) result).result;
                    for (int i = 0; registered != null && i < registered.size(); i++) {
                        ContentValues installed = new ContentValues();
                        installed.put(Friend.Columns.INVITE_TYPE, 1);
                        resolver.update(Friend.Columns.URI, installed, Friend.Columns.NUMBER + " = ?",
                                new String[]{registered.get(i).mobile});
                    }
                }

                @Override
                public void onError(Object error) {
                }
            });
            uploader.uploadFriends(true, mobiles.toString());
        }
        return super.loadInBackground();
    }
}
