/*
 * Static helpers that read and write cached circle posts through the content provider at
 * CircleModel.Columns.URI, with postId as the lookup key. insertAll maps model fields to column
 * names and bulk-inserts them. adjustCount and updateSupport change one counter or flag on every
 * row with a given postId. findByPostId rebuilds a model from the newest matching row, and the
 * delete methods remove one post's rows or all rows. Column names written here must match those
 * read back, for example tag_id, which is stored as circle_tag_id.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.CircleModel;

import java.util.ArrayList;

public final class CircleDao {
    public static int insertAll(Context context, ArrayList<CircleModel> modelList) {
		int result = 0;
		int size = modelList.size();
		// An empty list skips the provider and returns 0; otherwise the result is the row count
		// reported by bulkInsert.
		if (size > 0) {
			ContentValues[] array = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				array[i] = new ContentValues();
				array[i].put("postId", modelList.get(i).postId);
				array[i].put("postTitle", modelList.get(i).postTitle);
				array[i].put("postContent", modelList.get(i).postContent);
				array[i].put("postPic", modelList.get(i).postPic);
				array[i].put("postCreateTime", modelList.get(i).postCreateTime);
				array[i].put("postUpCount", modelList.get(i).postUpCount);
				array[i].put("postCommentCount", modelList.get(i).postCommentCount);
				array[i].put("userId", modelList.get(i).userId);
				array[i].put("userAvatar", modelList.get(i).userAvatar);
				array[i].put("userName", modelList.get(i).userName);
				array[i].put("userGender", modelList.get(i).userGender);
				array[i].put("userGrade", modelList.get(i).userGrade);
				array[i].put("status", modelList.get(i).status);
				array[i].put("isSupport", modelList.get(i).isSupport);
				array[i].put("replyId", modelList.get(i).replyId);
				// The model field tag_id is stored under the column circle_tag_id, and
				// findByPostId reads it back from that same name.
				array[i].put("circle_tag_id", modelList.get(i).tag_id);
				array[i].put("topType", modelList.get(i).topType);
				array[i].put("lastmodify", modelList.get(i).lastmodify);
				array[i].put("is_friend", modelList.get(i).is_friend);
				array[i].put("myReplyContent", modelList.get(i).myReplyContent);
				array[i].put("title", modelList.get(i).title);
				array[i].put("imageUrls", modelList.get(i).imageUrls);
				array[i].put("userSchool", modelList.get(i).userSchool);
			}
			result = context.getContentResolver().bulkInsert(CircleModel.Columns.URI, array);
		}
		return result;
	}
    
    /**
	 * 更新 回复与点赞次数
	 * 
	 * @param column 
	 *            postUpCount postCommentCount
	 * @param isDecrease
	 *            true：递减 false：递增
	 * @return 更新后的次数，未找到时为 -1
	 */
	public static int adjustCount(Context context, String postId, String column, boolean isDecrease) {
        int count = -1;
        // String.valueOf turns a null postId into the text "null", so a null argument matches rows
        // whose postId is that text rather than SQL NULL.
        String[] selectionArgs = new String[] { String.valueOf(postId) };
        // When several rows share a postId, this sort makes the newest by postCreateTime supply
        // the count, and the loop below breaks after that first row.
        String sortOrder = "postCreateTime DESC";
        Cursor cursor = context.getContentResolver().query(CircleModel.Columns.URI, 
				null, "postId = ?", 
				selectionArgs, sortOrder);
        while (cursor.moveToNext()) {
        	// column must name a real table column; otherwise getColumnIndex returns -1 and getInt
        	// fails.
        	count = cursor.getInt(cursor.getColumnIndex(column));
        	break;
        }
        if (cursor != null) {
			cursor.close();
		}
        // Example: a stored count of 3 becomes 2 on decrease and 4 on increase. A stored 0 stays 0
        // on decrease, so this method never writes a negative count.
        if (count != -1) {
        	if (isDecrease) {
            	if (count > 0) {
            		count--;
            	}
            } else {
            	count++;
            }
        	selectionArgs = new String[] { String.valueOf(postId) };
        	ContentValues values = new ContentValues();
        	values.put(column, count);
        	// The update reaches every row with this postId, so any duplicates all receive the
        	// value computed from the newest row.
        	context.getContentResolver().update(CircleModel.Columns.URI, values, 
        			"postId = ?", selectionArgs);
        }
		return count;
	}
    
    /**
     * Sets isSupport on every row with this postId and returns the number of rows the provider
     * reports as updated.
     */
    public static int updateSupport(Context context, String postId,
			int isSupport) {
		String[] selectionArg = new String[] { String.valueOf(postId) };
		ContentValues values = new ContentValues();
		values.put("isSupport", isSupport);
		return context.getContentResolver().update(CircleModel.Columns.URI,
				values, "postId = ?", selectionArg);
	}
    
    /**
     * Returns null when no row matches. Otherwise it returns a model filled from the newest row by
     * postCreateTime, with postId taken from the argument rather than the cursor. postTitle and
     * replyId are written by insertAll but are not read back here.
     */
    public static CircleModel findByPostId(Context context, String postId) {
    	CircleModel model = null;
    	String[] selectionArgs = new String[] { String.valueOf(postId) };
        Cursor cursor = context.getContentResolver().query(CircleModel.Columns.URI, null, "postId = ?",
        		selectionArgs, "postCreateTime DESC");
        if (cursor.getCount() > 0){
        	model = new CircleModel();
        if (cursor.moveToNext()) {
        	model.postId       = postId;
            model.userName     = cursor.getString(cursor.getColumnIndex("userName"));
            model.userGrade    = cursor.getString(cursor.getColumnIndex("userGrade"));
            model.userGender   = cursor.getInt(cursor.getColumnIndex("userGender"));
            model.postContent  = cursor.getString(cursor.getColumnIndex("postContent"));
            model.postPic      = cursor.getString(cursor.getColumnIndex("postPic"));
            model.userId       = cursor.getString(cursor.getColumnIndex("userId"));
            model.postCreateTime = cursor.getLong(cursor.getColumnIndex("postCreateTime"));
            model.postUpCount  = cursor.getLong(cursor.getColumnIndex("postUpCount"));
            model.userAvatar   = cursor.getString(cursor.getColumnIndex("userAvatar"));
            model.postCommentCount = cursor.getLong(cursor.getColumnIndex("postCommentCount"));
            model.isSupport    = cursor.getInt(cursor.getColumnIndex("isSupport"));
            model.status       = cursor.getInt(cursor.getColumnIndex("status"));
            model.tag_id  	   = cursor.getInt(cursor.getColumnIndex("circle_tag_id"));
            model.topType      = cursor.getInt(cursor.getColumnIndex("topType"));
            model.lastmodify   = cursor.getLong(cursor.getColumnIndex("lastmodify"));
            model.myReplyContent = cursor.getString(cursor.getColumnIndex("myReplyContent"));
            model.title        = cursor.getString(cursor.getColumnIndex("title"));
            model.imageUrls    = cursor.getString(cursor.getColumnIndex("imageUrls"));
            model.userSchool   = cursor.getString(cursor.getColumnIndex("userSchool"));
            model.is_friend    = cursor.getString(cursor.getColumnIndex("is_friend"));
        }
        }
		if (cursor != null) {
			cursor.close();
		}
		return model;
	}
    
    /**
     * Removes every row with this postId and returns the provider's deleted-row count.
     */
    public static int deleteByPostId(Context context, String postId) {
    	String[] selectionArgs = new String[] { String.valueOf(postId) };
    	return context.getContentResolver().delete(CircleModel.Columns.URI, "postId = ?", selectionArgs);
    }
    
    /**
     * A null selection deletes every cached circle row, whatever its status, tag or reply parent.
     */
    public static int deleteAll(Context context) {
    	return context.getContentResolver().delete(CircleModel.Columns.URI, null, null);
    }
}
