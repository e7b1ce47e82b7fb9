/*
 * Sends requests to list and to post video comments, each through a handler wrapped in
 * XXBHttpResponseHandler. getCommentList asks either for a fresh list (type 1) or for a list keyed
 * by the given time (type 2). Its handler then rewrites the local comment cache before calling the
 * listener. postComment sends only when the network is available and otherwise shows the network
 * error toast from ApiBase.
 */
package com.calsazo.education.api;

import android.content.Context;
import android.text.TextUtils;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.prefs.AppPrefs;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public class VideoCommentApi extends ApiBase {

    /**
     * Holds the fully qualified class name.
     */
    public String tag = VideoCommentApi.class.getName();

    public VideoCommentApi(Context context) {
        super(context);
    }

    public final void getCommentList(String videoId, boolean isRefresh, long time) {
        RequestParams params = new RequestParams();
        String auth = AppPrefs.getCookieTag(context);
        params.put("video_id", videoId);
        params.put("count", "10");
        // A refresh sends type 1 without time. Otherwise type 2 is sent plus time. Either way, 10
        // comments are requested.
        if (isRefresh) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
            params.put("time", time);
        }

        // isRefresh travels with the handler, so the cached comments are cleared only on a
        // refresh.
        VideoCommentHandler handler = new VideoCommentHandler(this, isRefresh);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, handler);
        HttpHelper.setCookie(false, auth);
        HttpHelper.request(context, false, "http://server.example:3000/api/video/commentlist", params, xxbHttpResponseHandler);
    }

    public final void postComment(String videoId, String content, String replyId) {
        RequestParams params = new RequestParams();

        params.put("video_id", videoId);
        params.put("content", content);
        // reply_id is left out for null or empty ids.
        if (!TextUtils.isEmpty(replyId)) {
            params.put("reply_id", replyId);
        }

        CreateVideoCommentHandler handler = new CreateVideoCommentHandler(this);
        XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, handler);
        // When offline, no request is made and no handler callback follows.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, false, "http://server.example:3000/api/video/comment", params, xxbHttpResponseHandler);
        } else {
            showNetworkErrorToast();
        }
    }
}
