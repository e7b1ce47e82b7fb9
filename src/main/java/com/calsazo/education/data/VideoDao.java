/*
 * Caches video entries through the provider at VideoDbModel.Columns.URI. insertAll bulk-inserts
 * models, storing fields under video-prefixed columns such as url in videoUrl.
 * incrementCommentCount reads videoCommentNum for one videoId and writes it back plus one.
 * deleteByType removes every row of one type.
 */
package com.calsazo.education.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.VideoDbModel;
import com.calsazo.education.helper.Logger;

import java.util.ArrayList;

public final class VideoDao {
    public static void insertAll(Context context, ArrayList<VideoDbModel> modelsList) {
		final int size = modelsList.size();
		if (size > 0) {
			ContentValues[] array = new ContentValues[size];
			for (int i = 0; i < modelsList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("videoId", modelsList.get(i).videoId);
				values.put("videoUrl", modelsList.get(i).url);
				values.put("videoPhoto", modelsList.get(i).photo);
				values.put("videoName", modelsList.get(i).name);
				values.put("videoCommentNum", modelsList.get(i).commentNum);
				values.put("videoTime", modelsList.get(i).time);
				values.put("description", modelsList.get(i).description);
				values.put("type", modelsList.get(i).type);
				array[i] = values;
			}
			// The bulkInsert count is discarded, so callers of insertAll get no row count.
			context.getContentResolver().bulkInsert(VideoDbModel.Columns.URI, array);
		}
	}
    
    public static int incrementCommentCount(Context context, String videoId) {
		// The method returns -1 when no row matches or when the query or update throws; otherwise
		// it returns the provider's updated-row count.
		int result = -1;
		
		String[] selection = new String[] { String.valueOf(videoId) };
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(VideoDbModel.Columns.URI, null,
					"videoId = ?", selection, null);
			// Only the first matching row's count is read, and the update writes that value plus
			// one to every row with this videoId; for example, 7 becomes 8.
			if (null != cursor && cursor.moveToFirst()) {
				int commentCount = cursor.getInt(cursor
						.getColumnIndex("videoCommentNum"));
				ContentValues values = new ContentValues();
				values.put("videoCommentNum", commentCount + 1);
				result = contentResolver.update(VideoDbModel.Columns.URI,
						values, "videoId = ?", selection);
			}
		} catch (Exception ex) {
			// The exception is logged and not rethrown, so the caller only sees -1.
			Logger.e("VideoDat", "update comment count error!");
		} finally {
			// The finally block closes the cursor on success, no match and exception alike.
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}
    
    public static int deleteByType(Context context, int type) {
    	// The type is bound as text, for example 3 becomes "3", and every row whose type matches
    	// is deleted.
    	String[] selection = { String.valueOf(type) };
		return context.getContentResolver().delete(VideoDbModel.Columns.URI,
				"type = ?", selection);
    }
}
