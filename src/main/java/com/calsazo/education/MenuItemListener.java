/*
 * Opens the screen for the tapped entry of AnswerEarnScoresActivity's menu, dismissing the popup
 * first. Positions 0 and 1 open the answer and ask lists. Any later position opens
 * MessageListActivity with a section extra.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * AnswerEarnScoresActivity's menu: 我参与的抢答, 我求助的题目, 抢答的消息, 求助的消息.
 */
final class MenuItemListener implements AdapterView.OnItemClickListener {
    final AnswerEarnScoresActivity activity;

    MenuItemListener(AnswerEarnScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
            AnswerEarnScoresActivity.clearPopupMenu(activity);
        }
        Intent intent;
        if (position == 0) {
            intent = new Intent(activity, MyAnswerListActivity.class);
        } else if (position == 1) {
            intent = new Intent(activity, MyAskListActivity.class);
        } else {
            // A static flag on MessageListActivity, cleared before that screen starts.
            MessageListActivity.needRefresh = false;
            intent = new Intent(activity, MessageListActivity.class);
            // Position 2 gives section 2 (answer messages); position 3, or any higher one, gives
            // section 1 (ask messages).
            intent.putExtra("section", position == 2 ? 2 : 1);
        }
        activity.startActivity(intent);
    }
}
