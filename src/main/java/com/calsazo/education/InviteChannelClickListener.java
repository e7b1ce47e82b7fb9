/*
 * Serves all five share channels from one click handler. It tells the tapped layout apart by
 * identity, binds ShareHelper to this activity and calls the matching share method with the shared
 * title, invite text, download link and logo.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.helper.ShareHelper;

/**
 * The invite panel's channels: WeChat chat, moments, Weibo, QQ and QZone, each sharing the
 * download page through ShareHelper.
 */
final class InviteChannelClickListener implements View.OnClickListener {

    static final String TITLE = "好东西与你分享";
    static final String LINK = "http://www.learnapp.example/html/download.html";
    static final String LOGO = "http://www.learnapp.example/images/logo.png";

    final InviteFriendsActivity activity;

    InviteChannelClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper helper = ShareHelper.getInstance(activity);
        ShareHelper.bindActivity(activity);
        helper.content = LINK;
        // Set on every tap and true only for the Weibo layout, so an earlier Weibo share does not
        // leave it true for another channel.
        AppFlags.isWeibo = v == activity.weiboLayout;
        if (v == activity.weixinLayout || v == activity.friendLayout) {
            ShareHelper.registerWeChat("YOUR_WECHAT_APP_ID");
            // The weixin layout passes 1 and the friend layout passes 0 as the first argument;
            // every other argument is the same for both.
            helper.share(v == activity.weixinLayout ? 1 : 0, TITLE, ContactItemClickListener.INVITE_TEXT, LINK, 2, LOGO);
        } else if (v == activity.weiboLayout) {
            ShareHelper.registerWeibo("YOUR_WEIBO_APP_KEY");
            ShareHelper.setWeiboRedirect(HomeActivity.sinaRedirectUrl);
            // Weibo is given an empty title, text and link and no logo.
            helper.share(4, "", "", "", 0, null);
        } else if (v == activity.qqLayout) {
            helper.shareQq(TITLE, ContactItemClickListener.INVITE_TEXT, LOGO, LINK);
        } else if (v == activity.qzoneLayout) {
            helper.shareQZone(TITLE, ContactItemClickListener.INVITE_TEXT, LOGO, LINK);
        }
    }
}
