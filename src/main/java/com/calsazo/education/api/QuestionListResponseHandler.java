/*
 * Stores the question list reply in local content providers, then forwards the parsed PAModel to
 * QuestionApi2's listener. On status 0 with a result list, it optionally clears the cache and maps
 * each QuestionResult into a Problem row. Each row's image is set to state 4 in ImageCache, and
 * the row is upserted by image uuid. Entries without a question or image id are skipped. Other
 * replies, bad JSON and transport failures go to onError, and with no listener set the reply is
 * dropped before any database work.
 */
package com.calsazo.education.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.data.ImageCache;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.PAModel;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.QuestionModel;
import com.calsazo.education.model.QuestionResult;
import com.calsazo.education.model.UnReadModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * {@link QuestionApi2#getQuestionList(boolean, String)}响应处理器
 */
final class QuestionListResponseHandler extends AsyncHttpResponseHandler {

    final QuestionApi2 api;
    /**
     * True when getQuestionList was called with mIsClear; the cache is then wiped before this page
     * is written.
     */
    final boolean clearExisting;

    QuestionListResponseHandler(QuestionApi2 api, boolean clearExisting) {
        this.api = api;
        this.clearExisting = clearExisting;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] data) {
        String body = data == null ? "" : new String(data);
        Logger.debug("Paapi getQuetionList onSuccess", body);

        // Because of this early return, nothing is cached unless a listener is present.
        if (this.api.listener == null) {
            return;
        }

        PAModel response = null;
        try {
            response = new Gson().fromJson(body, PAModel.class);
            // A status-0 reply whose result is null counts as a failure and reaches onError.
            if (response != null && response.status == 0 && response.result != null) { // 获取的是问题的列表
                // 清空现有数据重新填充时
                if (this.clearExisting) {
                    // 清空原有的缓存数据
                    CacheManager.clearAll(this.api.context);
                }
                for (int i = 0; i < response.result.size(); i++) {
                    Problem pa = new Problem();

                    QuestionResult quesResult = response.result.get(i);
                    // Skipped entries write nothing, since image_id is the key for the unread
                    // lookup, the ImageCache update and the upsert.
                    if (quesResult == null || quesResult.question == null
                            || quesResult.question.image_id == null) {
                        continue;
                    }
                    QuestionModel questionModel = quesResult.question;
                    pa.timeStamp = questionModel.create_time;
                    pa.img_url = questionModel.image_path;
                    pa.imgUuid = questionModel.image_id;
                    // Booleans are stored as 1 or 0, matching the integer columns written in
                    // insertPA.
                    pa.hasAudio = questionModel.hasAudio ? 1 : 0;
                    pa.isPay = questionModel.isPay ? 1 : 0;
                    pa.audioType = quesResult.question.audioType;
                    pa.hasNewAudio = questionModel.hasNewAudio ? 1 : 0;
                    pa.newAudioQuestionId = questionModel.newAudioQuestionId;
                    // UnReadModel 表中有该图片的记录时状态为 3，否则为 2
                    boolean recorded = existsInUnReadTable(this.api.context, questionModel.image_id);
                    // Status 3 marks a question whose image is already in the UnReadModel table,
                    // and 2 one that is not; the number goes straight into the row.
                    if (recorded) {
                        pa.status = 3;
                    } else {
                        pa.status = 2;
                    }
                    // Only the first answer is used. Its body becomes content and its subject is
                    // shifted down by one, so subject 1 gives kind 0. Without answers, content is
                    // a fixed not-found text and kind is -1.
                    if (quesResult.answers != null && quesResult.answers.size() > 0) {
                        pa.content = quesResult.answers.get(0).question_body;
                        pa.kind = quesResult.answers.get(0).subject - 1;

                    } else {
                        pa.content = "没有找到答案";
                        pa.kind = -1;
                    }
                    // The id is stored as a string, so a question id of 42 becomes "42".
                    pa.id = String.valueOf(quesResult.question.id);
                    // Each stored image gets state 4, whether or not an answer was found.
                    ImageCache.updateState(this.api.context, quesResult.question.image_id, 4);
                    pa.statusCode = quesResult.question.search_type;
                    insertPA(this.api.context, pa);
                }
                // Cleared only on this success path; error replies leave loading2 as it was.
                QuestionApi2.loading2 = false;
                if (response != null && this.api.listener != null) {
                    this.api.listener.onResult(response);
                }
            } else {
                Logger.e(QuestionApi2.TAG, "get problem_answer list failed");

                if (this.api.listener != null) {
                    // Prefers the server's msg; if the body did not parse to a model, the raw body
                    // text is sent instead.
                    this.api.listener.onError(response != null ? response.msg : body);
                }
            }
        } catch (JsonSyntaxException e) {
            // Only fromJson throws this, before any clearing or insert, so a malformed body leaves
            // the cache untouched.
            if (this.api.listener != null) {
                this.api.listener.onError(e.toString());
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        if (this.api.listener != null) {
            this.api.listener.onError(e.toString());
            Logger.debug("Paapi getQuetionList onFailed", e.toString());
        }
    }

    /**
     * Counts rows in UnReadModel whose image_id matches; a null context returns false without
     * querying.
     */
    private static boolean existsInUnReadTable(Context context, String imageId) {
        if (context == null) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(UnReadModel.Columns.URI, null, "image_id = ?",
                new String[] { String.valueOf(imageId) }, null);
        int count = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Builds the full row from the Problem and upserts it. Rows with the same image uuid are
     * updated if any exist; otherwise a new row is inserted. Any exception, including a failed
     * query, is swallowed, so one bad row does not stop the loop in onSuccess.
     */
    private static void insertPA(final Context context, final Problem pa) {
        ContentValues values = new ContentValues();
        values.put("user_name", pa.user_name);
        values.put("image_path", pa.imgPath);
        // Single quotes are stripped before the uuid is used as the key, so "'ab12'" becomes
        // "ab12". The lookup and the update both use the stripped value.
        final String imageUuid = pa.imgUuid.replaceAll("'", "");
        values.put("image_uuid", imageUuid);
        values.put("image_url", pa.img_url);
        values.put("regResult", pa.regResult);
        values.put("question_from", pa.from);
        values.put("timeStamp", Long.valueOf(pa.timeStamp));
        values.put("status", Integer.valueOf(pa.status));
        values.put("statusCode", Integer.valueOf(pa.statusCode));
        values.put("kind", Integer.valueOf(pa.kind));
        values.put("hasAudio", Integer.valueOf(pa.hasAudio));
        values.put("isPay", Integer.valueOf(pa.isPay));
        values.put("content", pa.content);
        values.put("hasNewAudio", Integer.valueOf(pa.hasNewAudio));
        values.put("newAudioQuestionId", pa.newAudioQuestionId);
        // New and updated rows both start unselected.
        values.put("is_selected", Integer.valueOf(0));
        values.put("audioType", Integer.valueOf(pa.audioType));
        values.put("id", pa.id);
        Cursor cursor = null;
        try {
            // 先按uuid的唯一性查询提问记录，存在则更新，否则插入
            cursor = context.getContentResolver().query(Problem.Columns.URI,
                    null, "image_uuid = ?", new String[] { imageUuid }, "timestamp DESC");
            if (cursor.getCount() > 0) {
                context.getContentResolver().update(Problem.Columns.URI, values,
                        "image_uuid = ?", new String[] { imageUuid });
            } else {
                context.getContentResolver().insert(Problem.Columns.URI, values);
            }
        } catch (Exception e) {
            // 写入失败时跳过该条记录
        } finally {
            // Closing in finally releases the cursor on both success and exception.
            if (cursor != null)
                cursor.close();
        }
    }

}
