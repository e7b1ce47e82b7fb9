// Stand-in for the Sina Weibo SDK 2.x: hears the answer of an API call, on the calling worker thread.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onError(WeiboException e);
}
