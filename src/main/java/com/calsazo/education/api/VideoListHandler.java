/*
 * Handles video-list replies for VideoApi.getVideoList and mirrors them into the local video table
 * under the request's type. A decoded list with a result replaces every cached row of that type:
 * the old rows are deleted, one VideoDbModel per VideoModel is inserted, and the model is passed
 * to onResult. An undecodable or empty body gives onError(null). A failed request passes the error
 * body as a JSONObject when it parses.
 */
package com.calsazo.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calsazo.education.data.VideoDao;
import com.calsazo.education.model.VideoDbModel;
import com.calsazo.education.model.VideoListModel;
import com.calsazo.education.model.VideoModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoListHandler extends AsyncHttpResponseHandler {

    final VideoApi owner;
    /**
     * 0 for the recommended list and 1 for a knowledge list, as set by getVideoList. It also keys
     * the cached rows.
     */
    final int type;
    VideoListHandler(VideoApi owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        VideoListModel listModel;
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }
        Gson gson = new Gson();
        try {
            // Parse errors are turned into null, so both bad and empty bodies take the error
            // branch.
            listModel = gson.fromJson(response, VideoListModel.class);
        } catch (JsonParseException e) {
            listModel = null;
        }

        if (listModel != null) {

            if (listModel.result != null && listModel.result.size() >= 0) {
                // 删除以前原来有的
                VideoDao.deleteByType(owner.context, type);

                // An empty result still deletes the old rows, leaving no cached videos of this
                // type.
                ArrayList<VideoDbModel> list = new ArrayList<VideoDbModel>();
                // 插入新的数据
                for (int i = 0; i < listModel.result.size(); i++) {
                    VideoDbModel model = new VideoDbModel();
                    VideoModel videoModel = listModel.result.get(i);
                    model.commentNum = videoModel.commentcount;
                    model.photo = videoModel.pic;
                    // cc_video_id is kept in the url column, and the numeric id is stored as a
                    // string.
                    model.url = videoModel.cc_video_id;
                    model.time = videoModel.duration;
                    model.videoId = videoModel.id + "";
                    model.name = videoModel.name;
                    model.description = videoModel.description;
                    // Every row gets the type, so the next deleteByType removes exactly this list.
                    model.type = type;
                    list.add(model);
                }
                VideoDao.insertAll(owner.context, list);
            }

            // onResult also fires when result is null and the cache was left unchanged.
            owner.listener.onResult(listModel);
        } else {
            owner.listener.onError(null);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

        // The error body is forwarded as JSON when it parses. Otherwise the listener gets null,
        // and nothing is called when no listener is set.
        if (bytes != null) {
            String response = new String(bytes);
            JSONObject json;
            try {
                json = new JSONObject(response);
                if (owner.listener != null) {
                    owner.listener.onError(json);
                }
            } catch (JSONException e) {
                if (owner.listener != null) {
                    owner.listener.onError(null);
                }
                e.printStackTrace();
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onError(null);
            }
        }
    }
}
