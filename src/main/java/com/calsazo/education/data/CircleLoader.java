/*
 * Background loader for circle posts where loadType chooses the query. Types 1, 2, 3, 5, 6 and 7
 * select rows whose status equals that number, and type 4 selects replies whose replyId equals
 * parentId. Any other loadType returns a null cursor.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;
import android.database.Cursor;

import com.calsazo.education.model.CircleModel;
import com.calsazo.education.helper.Logger;

public final class CircleLoader extends CursorLoader {
	private int loadType = 0;
	private String parentId = null;
	private Context context;

	public CircleLoader(Context context, int loadType, String parentId) {
		super(context);
		this.context = context;
		this.loadType = loadType;
		this.parentId = parentId;
	}

	/**
	 * This array is public and static, so a change to it affects every CircleLoader and any
	 * outside code that reads it.
	 */
	public static String[] projection = { "_id",
			"postId", "postTitle",
			"postContent", "postPic",
			"postCreateTime",
			"postUpCount",
			"postCommentCount", "userId",
			"userName", "userGrade",
			"userAvatar", "userGender",
			"status", "isSupport",

			"isBest", "isBestUrl",

			"replyId", "topType",
			"isTemp", "isBestReply",
			"bestReply", "circle_tag_id",
			"is_friend", "lastmodify",
			"imageUrls", "userSchool",
			"myReplyContent" };

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = null;
		if (loadType == 1 || loadType == 2 || loadType == 3 || loadType == 6
				|| loadType == 5 || loadType == 7) {

			// loadType is an int, so concatenating it can only produce a number in the selection;
			// for example, loadType 2 gives "( status=2)".
			cursor = context.getContentResolver().query(
					CircleModel.Columns.URI, projection,
					"( status=" + loadType + ")", null, null);
		} else if (loadType == 4) {
			// A null parentId is bound as the text "null" by String.valueOf, so it matches nothing
			// unless a row stores that text.
			cursor = context.getContentResolver().query(
					CircleModel.Columns.URI, projection, "(replyId = ?)",
					new String[] { String.valueOf(parentId) }, null);
		}
		// This logs at error level on every load, including the null-cursor case.
		Logger.e("onLoadInBackground", "onLoadInBackground");
		return cursor;
	}
}
