/*
 * Receives the comment-list reply for VideoCommentApi and moves parsing and caching into a
 * VideoCommentParseTask, which calls the listener later. Failed requests are reported directly:
 * the error body as a JSONObject when it parses, null otherwise, and nothing when no listener is
 * set.
 */
package com.calsazo.education.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoCommentHandler extends AsyncHttpResponseHandler {

    final VideoCommentApi owner;
    /**
     * Read by the parse task to decide whether to delete the cached comments first.
     */
    final boolean isRefresh;
    VideoCommentHandler (VideoCommentApi owner, boolean isRefresh) {
        this.owner = owner;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String response = "";
        if (bytes != null) {
            response = new String(bytes);
        }

        // The task holds this handler to reach isRefresh and, through owner, the context and
        // listener.
        new VideoCommentParseTask(this, response).execute((Object[]) null);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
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
