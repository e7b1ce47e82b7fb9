/*
 * Records that a token has bought an audio item by inserting an (audio_id, token) row through the
 * content provider, but only when a query for that exact pair finds no row.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.AudioBuy;

public final class AudioBuyDao {
    public static void recordPurchase(Context context, String token, String audioId) {
		ContentValues values = new ContentValues();
		values.put("audio_id", audioId);
		values.put("token", token);

		String selection = "audio_id = ? and token = ?";
		String[] selectionArgs = new String[] {
				String.valueOf(audioId),
				String.valueOf(token)
		};

		Cursor cursor = context.getContentResolver().query(AudioBuy.Columns.URI, null, selection, selectionArgs, null);
		// Because of this check, repeated calls for the same pair in sequence leave a single row
		// rather than duplicates.
		if (cursor.getCount() == 0) {
			context.getContentResolver().insert(AudioBuy.Columns.URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
