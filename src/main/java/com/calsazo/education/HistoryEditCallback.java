/*
 * Adjusts HistoryActivity's buttons from row counts. onResult decides whether the right button
 * shows, preferring a count a delete left in activity.lastIndex and then clearing it to -1.
 * onError counts the selected rows in the Problem content provider. It gives the delete button the
 * grey border style when none are selected, and the yellow pressed selector otherwise.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.View;

import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.Problem;
import com.calsazo.education.request.RequestCallback;

import java.util.ArrayList;

import cc.senior.oe.st.edy.R;

final class HistoryEditCallback implements RequestCallback {

    final HistoryActivity activity;
    HistoryEditCallback(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onResult(Object result) {
        Integer count = (Integer) result;
        // lastIndex -1 means no count is pending from a delete, so the count passed in decides: 0
        // or less hides the button.
        if (activity.lastIndex == -1) {
            if (count <= 0) {
                activity.mRightBtn.setVisibility(View.GONE);
            } else {
                activity.mRightBtn.setVisibility(View.VISIBLE);
            }
        } else if (activity.lastIndex == 0) {
            activity.mRightBtn.setVisibility(View.GONE);
            activity.lastIndex = -1;
        } else {
            activity.mRightBtn.setVisibility(View.VISIBLE);
            activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
            activity.lastIndex = -1;
        }
    }

    @Override
    public final void onError(Object error) {
        Context context = HistoryActivity.instance;
        int count;
        if (context != null) {
            ArrayList<String> ids = new ArrayList<String>();
            String[] projection = {
                    "image_uuid",
                    "is_selected",
            };
            String selection = "is_selected = ?";
            String[] selectionArgs = {"1"};
            Cursor cursor = context.getContentResolver().query(Problem.Columns.URI, projection, selection, selectionArgs, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("image_uuid")));
                Logger.e("删除数目", "" + ids.size());
            }
            cursor.close();
            count = ids.size();
        } else {
            // With no live HistoryActivity the count is -1, which is not 0, so the yellow style is
            // applied.
            count = -1;
        }
        if (count == 0) {
            activity.deleteButton.setTextColor(activity.getResources().getColor(R.color.grade_subject_text_color));
            activity.deleteButton.setBackgroundResource(R.drawable.radius_grays_border);
        } else {
            ColorStateList stateList = activity.getResources()
                    .getColorStateList(R.color.selector_yellow_default_white_pressed);
            activity.deleteButton.setTextColor(stateList);
            activity.deleteButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
        }
    }
}
