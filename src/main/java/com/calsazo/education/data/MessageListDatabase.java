/*
 * Writes and clears message-list rows through the content resolver at
 * MessageListTable.Columns.URI, which MessageListCursorLoader also queries. Each call is a single
 * synchronous resolver operation on the caller's thread.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListTable;

public class MessageListDatabase {
    private static final String TAG = MessageListDatabase.class.getSimpleName();

    public static void insertMessage(Context context, MessageListModel.MessageListItem item) {
        // Each model field goes to the column of the same name. _cid, which the loader reads, is
        // not written here.
        ContentValues values = new ContentValues();
        values.put("_id", item._id);
        values.put("tag_id", item.tag_id);
        values.put("reply_text", item.reply_text);
        values.put("text", item.text);
        values.put("image_url", item.image_url);
        values.put("score", item.score);
        values.put("loginname", item.loginname);
        values.put("profile_image_url", item.profile_image_url);
        values.put("from_user_id", item.from_user_id);
        values.put("createtime", item.createtime);
        values.put("type", item.type);
        values.put("contentid", item.contentid);
        values.put("contenttype", item.contenttype);
        values.put("status", item.status);
        // The row URI returned by insert is discarded.
        context.getContentResolver().insert(MessageListTable.Columns.URI, values);
    }

    public static int deleteAllMessages(Context context) {
        // A null selection deletes every row. The return value is the count the provider reports.
        return context.getContentResolver().delete(MessageListTable.Columns.URI, null, null);
    }
}
