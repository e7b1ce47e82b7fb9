/*
 * Maps a UserInfo to and from user_info rows through Gson's JSON tree, using the COLUMNS table to
 * pair each column with a JSON field and a kind. loadUserInfo builds a JsonObject from the user's
 * newest row and lets Gson fill a UserInfo. save serializes the profile, copies the fields it
 * finds into ContentValues, then updates the row or inserts one. Both directions walk the same
 * table, so an entry added there is both read and written.
 */
package com.calsazo.account.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Keeps the signed-in users' profiles in user_info_2, one row per user_id. A profile is carried
 * through its JSON form, so the columns map to the field names the server sends.
 */
public final class UserInfoStore {

    /**
     * Kinds: TEXT is stored as a string, NUMBER as a long, and FLAG as an integer 1 or 0 that is
     * read back as a boolean.
     */
    private static final int TEXT = 0;
    private static final int NUMBER = 1;
    private static final int FLAG = 2;

    // column, field, kind
    private static final Object[][] COLUMNS = {
            {"user_id", "user_id", TEXT},
            {"user_nickname", "loginname", TEXT},
            {"profile_image_url", "profile_image_url", TEXT},
            {"user_gender", "gender", NUMBER},
            {"mobile", "mobile", TEXT},
            {"user_province", "edu_province", TEXT},
            {"user_city", "edu_city", TEXT},
            {"user_area", "edu_area", TEXT},
            {"user_school", "edu_school", TEXT},
            {"edu_school_id", "edu_school_id", TEXT},
            {"user_grade", "edu_grade", TEXT},
            {"edu_grade_id", "edu_grade_id", NUMBER},
            {"province_id", "province_id", NUMBER},
            {"city_id", "city_id", NUMBER},
            {"area_id", "area_id", NUMBER},
            {"invite_code", "invite_code", TEXT},
            {"invited_code", "invited_code", TEXT},
            {"vip_type", "vip_type", TEXT},
            {"is_info_complete", "is_info_complete", FLAG},
            {"question_answer_voice_config", "question_answer_voice_config", FLAG},
            {"operation_push_config", "operation_push_config", FLAG},
            {"hottopic_push_config", "hottopic_push_config", FLAG},
            {"my_entertopic_msg_config", "my_entertopic_msg_config", FLAG},
            {"my_answer_msg_config", "my_answer_msg_config", FLAG},
            {"my_ask_msg_config", "my_ask_msg_config", FLAG},
            {"communication_msg_config", "communication_msg_config", FLAG},
    };

    /**
     * The stored profile of this user, or null when none is stored.
     */
    public static UserInfo loadUserInfo(Context context, String userId) {
        UserInfo userInfo = null;
        Cursor cursor = context.getContentResolver().query(UserInfo.Columns.URI, null, "user_id = ?",
                new String[] {String.valueOf(userId)}, "_id DESC");
        if (cursor.moveToFirst()) {
            JsonObject json = new JsonObject();
            for (Object[] column : COLUMNS) {
                int index = cursor.getColumnIndex((String) column[0]);
                // Null columns are left out of the JSON, so Gson leaves those fields at their
                // defaults.
                if (cursor.isNull(index)) {
                    continue;
                }
                String field = (String) column[1];
                // column[2] is an autoboxed Integer, and equals compares it by value with the
                // boxed constant.
                if (column[2].equals(NUMBER)) {
                    json.addProperty(field, cursor.getLong(index));
                } else if (column[2].equals(FLAG)) {
                    // Only a stored 1 reads as true; for example, 0 or 2 both read as false.
                    json.addProperty(field, cursor.getInt(index) == 1);
                } else {
                    json.addProperty(field, cursor.getString(index));
                }
            }
            userInfo = new Gson().fromJson(json, UserInfo.class);
        }
        cursor.close();
        return userInfo;
    }

    /**
     * Writes the profile over the stored row of its user_id, or adds a row.
     */
    public static void save(Context context, UserInfo userInfo) {
        // By default Gson leaves null fields out of the tree, so they are skipped below, and on
        // update the stored value of such a column stays unchanged.
        JsonObject json = new Gson().toJsonTree(userInfo).getAsJsonObject();
        ContentValues values = new ContentValues();
        for (Object[] column : COLUMNS) {
            JsonElement value = json.get((String) column[1]);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (column[2].equals(NUMBER)) {
                values.put((String) column[0], value.getAsLong());
            } else if (column[2].equals(FLAG)) {
                // true is written as 1 and false as 0, matching the == 1 test in loadUserInfo.
                values.put((String) column[0], value.getAsBoolean() ? 1 : 0);
            } else {
                values.put((String) column[0], value.getAsString());
            }
        }
        // The id is turned into text; a null id becomes "null" and matches no real row.
        String[] selectionArgs = new String[] {String.valueOf(userInfo.getUser_id())};
        // update returns the number of changed rows; 0 means no row has this user_id yet, so the
        // values are inserted as a new row.
        if (context.getContentResolver().update(UserInfo.Columns.URI, values, "user_id = ?", selectionArgs) == 0) {
            context.getContentResolver().insert(UserInfo.Columns.URI, values);
        }
    }
}
