/*
 * Opens a share dialog for a circle topic described by a Bundle holding image_url, content and
 * topic_id. An empty image or empty text falls back to a fixed logo and a fixed phrase. The
 * current user's invite code is passed along, or null when no user is stored.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.TextUtils;

import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.widget.ShareDialog;

final class CircleFragmentShareListener implements ShareCallback {
    final CircleFragment fragment;

    CircleFragmentShareListener(CircleFragment ctx) {
        fragment = ctx;
    }

    @Override
    public final void onShareRequested(Bundle bundle) {
        CircleFragment f = fragment;
        String imageUrl = bundle.getString("image_url");
        String content = bundle.getString("content");
        String topicId = bundle.getString("topic_id");
        // The link is built from topic_id. A missing id makes the link end in "null". It is stored
        // in the static shareUrl shared by every CircleFragment.
        CircleFragment.shareUrl = "http://webapi.sample-edu.example:3000/api/share_topic/" + topicId;

        // Both null and empty strings count as missing here, so an empty image_url also gets the
        // default logo.
        String imgUrl = TextUtils.isEmpty(imageUrl) ? "http://www.sample-edu.example/images/logo.png" : imageUrl;
        String desc = TextUtils.isEmpty(content) ? "神贴！强势围观。" : content;
        UserInfo userInfo = AppPrefs.getCurrentUser(f.getActivity());
        String inviteCode = userInfo != null ? userInfo.getInvite_code() : null;
        // The dialog is shown before resetTitle is called on it.
        ShareDialog shareDialog = new ShareDialog(f.getActivity(), inviteCode, 3, desc, imgUrl, CircleFragment.shareUrl);
        shareDialog.show();
        shareDialog.resetTitle();
    }
}
