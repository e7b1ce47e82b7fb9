// Stand-in for the Sina Weibo SDK 2.x statuses API: posts are kept in the list posted (text, and
// the picture file for upload) and answered like the service, on a worker thread.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusesAPI {

    /** What was posted: {text, picture file or null}. */
    public static final List<String[]> posted = new CopyOnWriteArrayList<String[]>();

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, null, listener);
    }

    public void upload(String content, String file, String lat, String lon, RequestListener listener) {
        post(content, file, listener);
    }

    private void post(final String content, final String file, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || !accessToken.isSessionValid()) {
                    listener.onError(new WeiboException("expired_token"));
                    return;
                }
                posted.add(new String[] {content, file});
                System.out.println("(Weibo posts: " + content + ")");
                JSONObject status = new JSONObject();
                try {
                    status.put("id", posted.size());
                    status.put("text", content);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(status.toString());
            }
        }).start();
    }
}
