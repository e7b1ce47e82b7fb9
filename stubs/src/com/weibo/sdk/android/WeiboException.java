// Stand-in for the Sina Weibo SDK 2.x: an error of the Weibo service.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
