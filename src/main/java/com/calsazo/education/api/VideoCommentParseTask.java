/*
 * Parses a comment-list body on a background thread, rewrites the local comment cache, then
 * reports to the listener on the main thread. doInBackground decodes a VideoCommentListModel,
 * clears the cache on a refresh, and inserts one VideoCommentDbModel per result entry.
 * onPostExecute then reads the commentList field set there. A list with status 0 goes to onResult;
 * anything else goes to onError with the raw JSON string.
 */
package com.calsazo.education.api;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.data.VideoCommentDao;
import com.calsazo.education.model.VideoCommentDbModel;
import com.calsazo.education.model.VideoCommentListModel;

import java.util.ArrayList;

final class VideoCommentParseTask extends AsyncTask {

    final VideoCommentHandler owner;
    final String json;
    VideoCommentParseTask (VideoCommentHandler handler, String json) {
        this.owner = handler;
        this.json = json;
    }

    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
     */
    VideoCommentListModel commentList = null;

    @Override
    protected final Object doInBackground(Object[] objects) {
        Gson gson = new Gson();
        try {
            commentList = gson.fromJson(json, VideoCommentListModel.class);
        } catch (JsonParseException e) {
            commentList = null;
        }
        // The cache is touched only for a decoded list with status 0 and a non-null result, so a
        // bad reply leaves the old comments in place.
        if (commentList != null && commentList.status == 0 && commentList.result != null) {
            // Only a refresh wipes the cache; other pages are added to what is stored.
            if (owner.isRefresh) {
                VideoCommentDao.deleteAll(owner.owner.context);
            }

            // 先插入缓存
            ArrayList<VideoCommentDbModel> list = new ArrayList<VideoCommentDbModel>();
            for (int i = 0; i < commentList.result.size(); i++) {
                VideoCommentDbModel model = new VideoCommentDbModel();
                // Each entry's comment and author objects are flattened into one row.
                model.postContent = commentList.result.get(i).comment.content;
                model.postId = commentList.result.get(i).comment._id;
                model.userGender = commentList.result.get(i).author.gender;
                model.userName = commentList.result.get(i).author.loginname;
                model.userId = commentList.result.get(i).author._id;
                model.userAvatar = commentList.result.get(i).author.profile_image_url;
                model.postCreateTime = commentList.result.get(i).comment.createtime;

                list.add(model);
            }
            VideoCommentDao.insertAll(owner.owner.context, list);
            list.clear();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {

        // Status 0 with a null result still reaches onResult, although nothing was cached.
        if (commentList != null && commentList.status == 0) {
            owner.owner.listener.onResult(commentList);
        } else {
            // The listener receives the raw response string, not a parsed object.
            owner.owner.listener.onError(json);
        }
        super.onPostExecute(o);
    }
}
