/*
 * Finishes a batch delete in HistoryActivity. Rows are matched by is_selected = 1 in the Problem
 * content provider. The remaining row count is stored in activity.lastIndex. On error only the
 * left button is shown again.
 */
package com.calsazo.education;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.calsazo.education.model.Problem;
import com.calsazo.education.request.RequestCallback;

import cc.senior.oe.st.edy.R;

/**
 * Runs after a delete is confirmed. It removes every selected row, leaves edit mode (the title and
 * the delete button too) and shows the right button only if rows remain.
 */
final class HistoryDeleteConfirmCallback implements RequestCallback {

    final HistoryActivity activity;
    HistoryDeleteConfirmCallback(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onResult(Object result) {
        // HistoryActivity.instance is a static reference and may be null; in that case nothing is
        // deleted and the count below stays -1.
        Context historyInstance = HistoryActivity.instance;
        if (historyInstance != null) {
            String where = "is_selected = ?";
            String[] selectionArgs = {"1"};
            historyInstance.getContentResolver().delete(Problem.Columns.URI, where, selectionArgs);
        }

        // Edit mode turned pull-to-refresh off, so it is turned back on here.
        activity.historyFragment.setPullRefreshEnabled(true);
        activity.batchDeleteLayout.setVisibility(View.GONE);
        activity.mTitleTv.setText("拍题记录");
        activity.deleteButton.setVisibility(View.GONE);
        activity.mLeftBtn.setVisibility(View.VISIBLE);
        Cursor cursor = historyInstance != null
                ? historyInstance.getContentResolver().query(Problem.Columns.URI, null, null, null, null)
                : null;
        // lastIndex ends up as the row count, or -1 when no query ran. For example, 3 rows left
        // shows the right button, while 0 or -1 hides it.
        int lastIndex = -1;
        if (cursor != null) {
            lastIndex = cursor.getCount();
            cursor.close();
        }
        activity.lastIndex = lastIndex;

        if (activity.historyFragment != null) {
            activity.historyFragment.setLoading(false);
        }
        if (activity.lastIndex <= 0) {
            activity.mRightBtn.setVisibility(View.GONE);
        } else {
            activity.mRightBtn.setVisibility(View.VISIBLE);
            activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
        }
    }

    @Override
    public final void onError(Object error) {
        activity.mLeftBtn.setVisibility(View.VISIBLE);
    }
}
