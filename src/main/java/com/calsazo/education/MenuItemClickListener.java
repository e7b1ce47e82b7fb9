/*
 * Handles a tap in the answer page's popup menu. The popup is dismissed and cleared first; then
 * position 0 shows the delete dialog and any other position shares.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/**
 * The answer page's menu: the first entry deletes the question, the second shares it.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final ResultActivity activity;

    MenuItemClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
        if (position == 0) {
            ResultActivity.showDeleteDialog(activity);
        } else {
            activity.shareQuestion();
        }
    }
}
