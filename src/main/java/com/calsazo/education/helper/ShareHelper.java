package com.calsazo.education.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.util.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;

/**
 * Shares a page to WeChat (friends 1, moments 0), QQ, QZone or Sina Weibo (4). Weibo's share sets
 * AppFlags.pendingShare, so the host activity hands its next result to {@link #onActivityResult}:
 * Weibo signs in first, and the host's text is posted once a token is there.
 */
public final class ShareHelper {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static ShareHelper instance;
    private static Activity activity;
    private static IWXAPI wxApi;
    private static String weiboKey;
    private static String weiboRedirect;

    private final Context context;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken weiboToken;
    private String weiboText;

    /** The invite code or link of the share, set by the caller before sharing. */
    public String content;

    private ShareHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    public static void bindActivity(Activity host) {
        activity = host;
    }

    public static void registerWeChat(String appId) {
        wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.registerApp(appId);
    }

    public static void registerWeibo(String appKey) {
        weiboKey = appKey;
    }

    public static void setWeiboRedirect(String url) {
        weiboRedirect = url;
    }

    /**
     * Platform 1 sends a web page to a WeChat chat, 0 to the moments, 4 signs in to Weibo (the text
     * comes later through onActivityResult).
     */
    public void share(int platform, String title, String description, String url, int type, String imageUrl) {
        AppFlags.shareType = type;
        if (platform == 4) {
            AppFlags.pendingShare = true;
            ssoHandler = new SsoHandler(activity, Weibo.getInstance(weiboKey, weiboRedirect));
            ssoHandler.authorize(new WeiboListener());
            return;
        }
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            ToastUtil.show(context, "请先安装微信");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void shareQq(String title, String summary, String imageUrl, String url) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        Tencent.createInstance(QQ_APP_ID, context).shareToQQ(activity, params, new QqListener());
    }

    public void shareQZone(String title, String summary, String imageUrl, String url) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> images = new ArrayList<String>();
        if (imageUrl != null) {
            images.add(imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        Tencent.createInstance(QQ_APP_ID, context).shareToQzone(activity, params, new QqListener());
    }

    /**
     * The host's activity result while a share is pending: ends a Weibo sign-in and posts text.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String text) {
        if (!AppFlags.isWeibo || ssoHandler == null) {
            return;
        }
        weiboText = text;
        if (weiboToken == null) {
            // The Weibo app's sign-in answers here; a sign-in page has answered already.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        postWeibo();
    }

    private void postWeibo() {
        if (weiboToken == null || !weiboToken.isSessionValid() || weiboText == null) {
            return;
        }
        String text = weiboText;
        weiboText = null;
        new StatusesAPI(weiboToken).update(text, null, null, new RequestListener() {
            @Override
            public void onComplete(String response) {
                AppFlags.isWeibo = false;
            }

            @Override
            public void onError(WeiboException e) {
                weiboToken = null;
            }
        });
    }

    private final class WeiboListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            weiboToken = new Oauth2AccessToken(values.getString("access_token"), values.getString("expires_in"));
            postWeibo();
        }

        @Override
        public void onCancel() {
            ToastUtil.show(context, "取消分享");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtil.show(context, "分享失败");
        }
    }

    private final class QqListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtil.show(context, "分享成功");
        }

        @Override
        public void onError(UiError error) {
            ToastUtil.show(context, "分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.show(context, "取消分享");
        }
    }
}
