/*
 * Handles a tap on a contact's invite button. It builds an invitation text, opens the SMS app
 * addressed to the phone number, records the invite time, and asks the adapter to redraw. The text
 * defaults to a general invitation. If the rank list activity is showing a PopularFriendFragment
 * whose list includes the signed-in user, the text quotes that user's rank instead.
 */
package com.calsazo.education.contacts;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calsazo.education.PopularFriendFragment;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.data.InviteRecord;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.prefs.AppPrefs;

final class InviteClickListener implements View.OnClickListener {
	final ContactInviteAdapter adapter;
    final String phone;

    InviteClickListener(ContactInviteAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public final void onClick(View v) {
        String msg = "高智商高颜值高人气，该应用排行榜等你霸道来参加！点击http://www.studyhelper.example/html/download.html，下载并使用当前手机号注册。";
        RankListActivity activity = RankListActivity.getInstance();
        if (activity != null) {
            Fragment popularFriendFragment = activity.getCurrentFragment(true);
            if ((popularFriendFragment != null) && popularFriendFragment instanceof PopularFriendFragment) {
                RankList rankList = ((PopularFriendFragment) popularFriendFragment).getRankList();
                if ((rankList != null) && (rankList.result != null)) {
                    for (RankListItem item : rankList.result) {
                        if ((item.user_id != null) && (item.user_id.equals(AppPrefs.getUserId(activity)))) {
                            // The rank is the 1-based list position, so an entry at index 2 reads
                            // as rank 3; if the user matched more than once, the last match wins.
                            msg = "我在该应用里排名第" + (rankList.result.indexOf(item)+1) + "！玩得好欢乐，你也一起来吧！点击http://www.studyhelper.example/html/download.html，下载并使用当前手机号注册。";
                        }
                    }
                }
            }
        }
        Uri smsUri = Uri.parse("smsto:" + phone);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        smsIntent.putExtra("sms_body", msg);
        adapter.context.startActivity(smsIntent);
        // Stored as soon as the SMS screen opens, whether or not the message is sent.
        InviteRecord.recordInvite(adapter.context, phone, System.currentTimeMillis());
        // Makes the list rebind its rows once the record is stored.
        adapter.notifyDataSetChanged();
    }
}
