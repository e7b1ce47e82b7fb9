/*
 * Caches video comments through the provider at VideoCommentDbModel.Columns.URI. insertAll maps
 * each model to a row of eight columns, including the owning videoId, and bulk-inserts them;
 * deleteAll clears the table.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.VideoCommentDbModel;

import java.util.ArrayList;

public final class VideoCommentDao {
    public static int insertAll(Context context, ArrayList<VideoCommentDbModel> modelList) {
		int result = 0;
		
        int size = modelList.size();
		// An empty list returns 0 without calling the provider; otherwise the method returns the
		// row count that bulkInsert reports.
		if (size > 0) {
			ContentValues[] array = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				array[i] = new ContentValues();
				array[i].put("postId", modelList.get(i).postId);
				array[i].put("postContent", modelList.get(i).postContent);
				array[i].put("postCreateTime", modelList.get(i).postCreateTime);
				array[i].put("userId", modelList.get(i).userId);
				array[i].put("userAvatar", modelList.get(i).userAvatar);
				array[i].put("userName", modelList.get(i).userName);
				array[i].put("userGender", modelList.get(i).userGender);
				array[i].put("videoId", modelList.get(i).videoId);
			}
			result = context.getContentResolver().bulkInsert(VideoCommentDbModel.Columns.URI, array);
		}
		
		return result;
	}
    
    /**
     * A null selection removes comments for every video, not just one, and the method returns the
     * deleted-row count.
     */
    public static int deleteAll(Context context) {
    	return context.getContentResolver().delete(VideoCommentDbModel.Columns.URI, null, null);
    }
}
