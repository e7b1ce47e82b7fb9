package com.calsazo.account.data;

import android.content.Context;

import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.education.model.PostItem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.model.VipTable;

/**
 * Drops what the signed-out user left in the database: profiles, circle lists, topic lists,
 * messages, VIP records and the upload queue.
 */
public final class UserDataCleaner {

    public static void clear(Context context) {
        context.getContentResolver().delete(UserInfo.Columns.URI, null, null);
        context.getContentResolver().delete(CircleModel.Columns.URI, null, null);
        context.getContentResolver().delete(PostItem.Columns.URI, null, null);
        context.getContentResolver().delete(MessageListTable.Columns.URI, null, null);
        context.getContentResolver().delete(VipTable.Columns.VIPURL, null, null);
        context.getContentResolver().delete(UploadFiles.Columns.URI, null, null);
    }
}
