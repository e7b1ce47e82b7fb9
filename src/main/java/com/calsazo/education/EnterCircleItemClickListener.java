package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

/**
 * The right menu: 0 hot activities, 1-3 my posts / replied / liked (MyPostActivity isMine), 4 my
 * messages. A guest logs in first under request 101-104, which onActivityResult then opens.
 */
final class EnterCircleItemClickListener implements AdapterView.OnItemClickListener {

    final EnterCircleActivity activity;

    EnterCircleItemClickListener(EnterCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.rightMenu != null) {
            activity.rightMenu.dismiss();
            activity.rightMenu = null;
        }
        if (position == 0) {
            AppPrefs.setHasHotActivity(activity, false);
            activity.startActivity(new Intent(activity, OpsActivity.class));
        } else if (!AppPrefs.isLoggedIn(activity)) {
            ToastUtil.startLogin(activity, false, 100 + position);
        } else if (position == 4) {
            Intent intent = new Intent(activity, MessageListActivity.class);
            intent.putExtra("section", 3);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MyPostActivity.class);
            intent.putExtra("isMine", position);
            activity.startActivity(intent);
        }
    }
}
