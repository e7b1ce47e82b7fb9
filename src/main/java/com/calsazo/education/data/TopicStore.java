/*
 * Writes one list of study topics into the postlist table and deletes it again, tagging every row
 * with a type string so that several lists can share the table. Both methods return the row count
 * reported by the content resolver.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.PostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the study-topic lists in the postlist table, one list per type.
 */
public final class TopicStore {

    /**
     * Builds one ContentValues per usable item and inserts them all in a single bulkInsert,
     * returning the count the provider reports.
     */
    public static int saveTopics(Context context, List<PostItem> topics, String type) {
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (PostItem item : topics) {
            // Null items and items without a topic are skipped, so the count can be lower than
            // topics.size(); an empty or all-skipped list bulk-inserts an empty array.
            if (item == null || item.topic == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_id", item.topic._id);
            values.put("content", item.topic.content);
            values.put("image_url", item.topic.image_url);
            // Numeric fields are stored as text, which is why AnswerEarnScoreFragment sorts with
            // CAST(createtime AS INTEGER).
            values.put("createtime", String.valueOf(item.topic.createtime));
            values.put("lastmodify", String.valueOf(item.topic.lastmodify));
            values.put("reply_count", String.valueOf(item.topic.reply_count));
            values.put("top_type", String.valueOf(item.topic.top_type));
            values.put("author_id", item.topic.author_id);
            // Without an author, the four author columns are left out of the row.
            if (item.author != null) {
                values.put("author_edu_grade", item.author.edu_grade);
                values.put("author_gender", String.valueOf(item.author.gender));
                values.put("author_login_name", item.author.loginname);
                values.put("author_profile_image_url", item.author.profile_image_url);
            }
            values.put("type", type);
            rows.add(values);
        }
        return context.getContentResolver().bulkInsert(PostItem.Columns.URI,
                rows.toArray(new ContentValues[rows.size()]));
    }

    /**
     * Deletes only the rows whose type equals the argument and returns how many were removed.
     */
    public static int clearTopics(Context context, String type) {
        return context.getContentResolver().delete(PostItem.Columns.URI, "type = ?",
                new String[] {String.valueOf(type)});
    }
}
