/*
 * Reads every row of the tags table through the content resolver, sorted by tag_order ascending,
 * into a list of TagModel objects holding id, parent id and name; an empty table gives an empty
 * list.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.TagModel;

import java.util.ArrayList;

/**
 * Reads the tags table (grades, subjects...) in tag order.
 */
public final class TagRepository {

    public static ArrayList<TagModel> getTags(Context context) {
        ArrayList<TagModel> tags = new ArrayList<TagModel>();
        // The projection order fixes the column indexes 0, 1 and 2 read in the loop, so reordering
        // it would put values into the wrong fields.
        Cursor cursor = context.getContentResolver().query(TagModel.Columns.URI,
                new String[] {"_id", "parent_id", "name"}, null, null, "tag_order ASC");
        while (cursor.moveToNext()) {
            TagModel tag = new TagModel();
            tag._id = cursor.getInt(0);
            tag.parent_id = cursor.getInt(1);
            tag.name = cursor.getString(2);
            tags.add(tag);
        }
        cursor.close();
        return tags;
    }
}
