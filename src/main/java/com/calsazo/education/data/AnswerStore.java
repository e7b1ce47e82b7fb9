/*
 * Stores Answer objects through the ContentResolver at Answer.Columns.URI, keyed by the pair of
 * image id and question index. saveAnswer URL-encodes the text fields and then either updates the
 * existing rows for that key or inserts a new row. loadAnswer reads back the newest row and
 * URL-decodes the same columns, so the set of encoded columns must match in both methods.
 * updateAudioStatus changes only the audio status, and queryQuestionIndex looks up an index from a
 * question id.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.Answer;
import com.calsazo.education.helper.AppUtils;

public final class AnswerStore {
	public static void saveAnswer(Context context, Answer answer) {
		// Only questionHtml gets this step: each backslash-quote pair becomes a plain quote before
		// encoding, so \"a\" is stored as "a".
		String questionHtml = answer.questionHtml.replace("\\\"", "\"");
		
		ContentValues values = new ContentValues();
		values.put("questionAnalysis", AppUtils.urlEncode(answer.quesitonAnalysis));
		// Single quotes are removed before the value is stored and before it is used in the key.
		// For example, an id a'b is saved and matched as ab.
		String imgUuid = answer.imgUuid.replaceAll("'", "");
		values.put("image_id", imgUuid);
		values.put("question_index", answer.questionIndex);
		values.put("kind", answer.kind);
		values.put("questionAnswer", AppUtils.urlEncode(answer.questionAnswer));
		values.put("questionBody", AppUtils.urlEncode(answer.questionBody));
		values.put("questionHtml", AppUtils.urlEncode(questionHtml));
		values.put("questionId", answer.questionId);
		values.put("question_score", answer.questionScore);
		values.put("questionTags", AppUtils.urlEncode(answer.questionTags));
		values.put("update_timestamp", answer.updateTimestamp);
		
		// The audio id goes into the column named "id", and loadAnswer reads it back from the same
		// column.
		values.put("id", answer.audio_id);
		values.put("audio_gold", answer.audio_gold);
		values.put("audio_duration", answer.audio_duration);
		values.put("audio_url", answer.audio_url);
		// 语音状态
		values.put("audio_status", answer.audio_status);
		values.put("audio_has_comment", answer.audio_has_comment);
		
		Cursor cursor = null;
		
		// If any row matches this key, every matching row is overwritten with these values.
		// Otherwise one new row is inserted, so repeated saves for the same key do not add rows.
		String selection = "image_id = ? and question_index = ?";
		String[] selectionArgs = { imgUuid, String.valueOf(answer.questionIndex) };
		cursor = context.getContentResolver().query(
				Answer.Columns.URI, 
				null, 
				selection, 
				selectionArgs, 
				"update_timestamp DESC");
		if (cursor.getCount() > 0) {
			// 已经存在
			context.getContentResolver().update(
					Answer.Columns.URI, 
					values, 
					selection, 
					selectionArgs);
		} else {
			// 新增
			context.getContentResolver().insert(
					Answer.Columns.URI, 
					values);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	/**
	 * Strips quotes the same way saveAnswer does, so it matches rows saved there. It returns the
	 * number of rows the provider reports as updated, which is 0 when no row matches.
	 */
	public static int updateAudioStatus(Context context, String image_id, int questionIndex, int audioState) {
		String imgUuid = image_id.replaceAll("'", "");
		ContentValues values = new ContentValues();
		values.put("audio_status", audioState);
		
		String selection = "image_id = ? and question_index= ?";
		String[] whereArgs = { imgUuid, String.valueOf(questionIndex)
		};
		
		return  context.getContentResolver().update(Answer.Columns.URI, values, selection, whereArgs);
	}
	
	/**
	 * 载入答案
	 * @param imageId
	 * @param questionIndex
	 * @return
	 */
	 public static Answer loadAnswer(Context context, String imageId, int questionIndex) {
		String selection = "image_id = ? and question_index= ?";
		String[] selectionArgs = { imageId, String.valueOf(questionIndex) };
		// Rows are sorted newest first by update_timestamp. The loop below stops after the first
		// row, so the most recently updated answer is returned, or null if no row matches.
		Cursor cursor = context.getContentResolver().query(
				Answer.Columns.URI, 
				null, 
				selection, 
				selectionArgs, 
				"update_timestamp DESC");
		Answer answer = null;
		if (cursor.getCount() > 0) {
			// 存在
			while (cursor.moveToNext()) {
				answer = new Answer();
				answer.questionId = cursor.getString(cursor.getColumnIndex("questionId"));
				answer.questionBody = AppUtils.urlDecode(cursor.getString(cursor.getColumnIndex("questionBody")));
				answer.questionHtml = AppUtils.urlDecode(cursor.getString(cursor.getColumnIndex("questionHtml")));
				answer.questionScore = cursor.getDouble(cursor.getColumnIndex("question_score"));
				answer.questionTags = AppUtils.urlDecode(cursor.getString(cursor.getColumnIndex("questionTags")));
				answer.questionAnswer = AppUtils.urlDecode(cursor.getString(cursor.getColumnIndex("questionAnswer")));
				answer.quesitonAnalysis = AppUtils.urlDecode(cursor.getString(cursor.getColumnIndex("questionAnalysis")));
				answer.updateTimestamp = cursor.getLong(cursor.getColumnIndex("update_timestamp"));
				answer.imgUuid = cursor.getString(cursor.getColumnIndex("image_id"));
				answer.kind = cursor.getInt(cursor.getColumnIndex("kind"));
				answer.questionIndex = cursor.getInt(cursor.getColumnIndex("question_index"));
				
				answer.audio_id = cursor.getString(cursor.getColumnIndex("id"));
				answer.audio_gold = cursor.getInt(cursor.getColumnIndex("audio_gold"));
				answer.audio_duration = cursor.getInt(cursor.getColumnIndex("audio_duration"));
				answer.audio_url = cursor.getString(cursor.getColumnIndex("audio_url"));
				answer.audio_status = cursor.getInt(cursor.getColumnIndex("audio_status"));
				answer.audio_has_comment = cursor.getInt(cursor.getColumnIndex("audio_has_comment"));
				break;
			}
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
		return answer;
	}
	 
	/**
	 * 查询题目序号
	 * @param context
	 * @param imageId
	 * @param questionId
	 * @return -1时没有查询到
	 */
	public static int queryQuestionIndex(Context context, String imageId, String questionId) {
		String selection = "image_id = ? and questionId = ?";
		String[] selectionArgs = { imageId, questionId };
		Cursor cursor = context.getContentResolver().query(
				Answer.Columns.URI, 
				null, 
				selection, 
				selectionArgs, 
				null);
		// -1 is returned when no row matches. Each row overwrites the value, so the result comes
		// from the last row. No sort order is given, so when several rows match, the provider's
		// order decides which index wins.
		int questionIndex = -1;
		while (cursor.moveToNext()) {
			questionIndex = cursor.getInt(cursor.getColumnIndex("question_index"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return questionIndex;
	}
}
