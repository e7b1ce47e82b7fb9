/*
 * Queries every message-list row through the content resolver on the loader's background thread,
 * for use with the support LoaderManager.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.MessageListTable;

public final class MessageListCursorLoader extends CursorLoader {

    /**
     * Columns requested in this order, so cursor column i is entry i. They match the keys
     * insertMessage writes, plus _cid.
     */
    public static String[] PROJECTION = {
            "_cid",
            "_id",
            "tag_id",
            "reply_text",
            "text",
            "image_url",
            "score",
            "loginname",
            "profile_image_url",
            "from_user_id",
            "createtime",
            "type",
            "contentid",
            "contenttype",
            "status"
    };

    private Context context;

    public MessageListCursorLoader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * No selection, arguments or sort order are passed, so all rows come back in the provider's
     * default order.
     */
    @Override
    public final Cursor loadInBackground() {
        // 从provider 获取数据
        return context.getContentResolver().query(MessageListTable.Columns.URI, PROJECTION, null, null, null);
    }
}
