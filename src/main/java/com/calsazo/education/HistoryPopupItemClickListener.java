/*
 * Handles a tap in HistoryActivity's popup list: it closes the popup, and item 0 enters
 * batch-delete edit mode.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import cc.senior.oe.st.edy.R;

final class HistoryPopupItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryActivity activity;
    HistoryPopupItemClickListener(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.listPopup != null) {
            activity.listPopup.dismiss();
            activity.popupDismiss();
        }
        // Positions other than 0 only close the popup.
        switch (position) {
            case 0:
                // Edit mode turns off pull-to-refresh, shows the delete bar and hides the left
                // button. It turns the right button into a cancel button whose
                // HistoryEditExitListener undoes these steps.
                activity.historyFragment.setPullRefreshEnabled(false);
                activity.batchDeleteLayout.setVisibility(View.VISIBLE);
                activity.mLeftBtn.setVisibility(View.GONE);
                activity.mRightBtn.setBackgroundResource(R.drawable.selector_cancel);
                activity.mRightBtn.setOnClickListener(new HistoryEditExitListener(this));
                if (activity.historyFragment != null) {
                    activity.historyFragment.setLoading(true);
                }
                break;
        }
    }
}
