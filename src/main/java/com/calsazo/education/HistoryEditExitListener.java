/*
 * Leaves batch-delete edit mode when the cancel button is tapped. It hides the delete bar, turns
 * pull-to-refresh back on and restores both title buttons with the message background. It also
 * clears selected rows through CacheManager and resets the delete button to its grey style.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.data.CacheManager;

import cc.senior.oe.st.edy.R;

final class HistoryEditExitListener implements View.OnClickListener {

    final HistoryPopupItemClickListener parent;
    HistoryEditExitListener(HistoryPopupItemClickListener historyPopupItemClickListener) {
        this.parent = historyPopupItemClickListener;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.batchDeleteLayout.setVisibility(View.INVISIBLE);
        parent.activity.historyFragment.setPullRefreshEnabled(true);
        parent.activity.mLeftBtn.setVisibility(View.VISIBLE);
        parent.activity.mRightBtn.setVisibility(View.VISIBLE);
        parent.activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
        // The right button gets a handler that opens the popup menu, replacing this one, so the
        // next tap no longer leaves edit mode.
        parent.activity.mRightBtn.setOnClickListener(new HistoryDismissClickListener(this));
        CacheManager.clearSelection(HistoryActivity.instance);
        parent.activity.deleteButton.setTextColor(parent.activity.getResources().getColor(R.color.grade_subject_text_color));
        parent.activity.deleteButton.setBackgroundResource(R.drawable.radius_grays_border);
        if (parent.activity.historyFragment != null) {
            parent.activity.historyFragment.setLoading(false);
        }
    }
}
