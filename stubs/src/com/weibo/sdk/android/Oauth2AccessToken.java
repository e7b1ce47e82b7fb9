// Stand-in for the Sina Weibo SDK 2.x: a signed-in user's token.
package com.weibo.sdk.android;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
    }
}
