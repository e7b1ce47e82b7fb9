/*
 * Handles the reply to a request that creates a video comment for VideoCommentApi. On status 0 it
 * copies the returned comment and author into a VideoCommentDbModel and inserts those fields as a
 * row through the content resolver at VideoCommentDbModel.Columns.URI. Only then does it pass the
 * whole CreateVideoCommentModel to the listener, so the row already exists when the listener runs.
 * A nonzero status calls onError(null) and then toasts the server msg. On failure a JSON body goes
 * to onError as a JSONObject.
 */
package com.calsazo.education.api;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.CreateVideoCommentModel;
import com.calsazo.education.model.VideoCommentDbModel;
import com.calsazo.education.model.VideoCommentModel;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 创建评论请求处理 */
final class CreateVideoCommentHandler extends AsyncHttpResponseHandler {

    final VideoCommentApi owner;

    CreateVideoCommentHandler(VideoCommentApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // All work, the database insert included, is skipped when no listener is set at the time
        // the reply arrives.
        if (this.owner.listener != null) {
            try {
                // A null body makes new String throw, which the catch below turns into
                // onError(null).
                String json = new String(responseBody);
                CreateVideoCommentModel createVideoCommentModel = new Gson().fromJson(json,
                        CreateVideoCommentModel.class);
                // An empty body parses to null, so reading status throws here and also ends in the
                // catch.
                if (createVideoCommentModel.status == 0) {
                    if (this.owner.listener != null) {

                        VideoCommentModel created = createVideoCommentModel.result;
                        // The model is filled first and then copied into ContentValues under keys
                        // with the same names as its fields.
                        VideoCommentDbModel videoCommentDbModel = new VideoCommentDbModel();
                        videoCommentDbModel.postContent = created.comment.content;
                        videoCommentDbModel.postId = created.comment._id;
                        videoCommentDbModel.userGender = created.author.gender;
                        videoCommentDbModel.userName = created.author.loginname;
                        videoCommentDbModel.userId = created.author._id;
                        videoCommentDbModel.userAvatar = created.author.profile_image_url;// 用户图像;
                        videoCommentDbModel.postCreateTime = created.comment.createtime;

                        ContentValues values = new ContentValues();
                        values.put("postId", videoCommentDbModel.postId);
                        values.put("postContent", videoCommentDbModel.postContent);
                        values.put("postCreateTime", videoCommentDbModel.postCreateTime);
                        values.put("userId", videoCommentDbModel.userId);
                        values.put("userAvatar", videoCommentDbModel.userAvatar);
                        values.put("userName", videoCommentDbModel.userName);
                        values.put("userGender", videoCommentDbModel.userGender);
                        values.put("videoId", videoCommentDbModel.videoId);
                        // The row is inserted before the listener is called; if the insert throws,
                        // the listener gets onError(null) instead of the result.
                        this.owner.context.getContentResolver().insert(VideoCommentDbModel.Columns.URI, values);
                        this.owner.listener.onResult(createVideoCommentModel);
                    }
                } else {
                    if (this.owner.listener != null) {
                        this.owner.listener.onError(null);
                    }

                    // The toast follows the error callback, so the listener runs first.
                    ToastUtil.show(this.owner.context, createVideoCommentModel.msg);
                }
            } catch (Exception e) {
                // A parse failure or a missing comment or author object is logged here and
                // reported to the listener as onError(null).
                Logger.e(this.owner.tag, String.valueOf(e));
                if (this.owner.listener != null) {
                    this.owner.listener.onError(null);
                }
            }
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        // Only a body that parses as JSON reaches the listener; a null or non-JSON body produces
        // no callback.
        if (responseBody != null) {
            try {
                String json = new String(responseBody);
                JSONObject errorJson = new JSONObject(json);
                if (this.owner.listener != null) {
                    this.owner.listener.onError(errorJson);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
