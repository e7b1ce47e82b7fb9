package com.calsazo.education;

import android.app.AlertDialog;
import android.view.View;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.api.AuthApi;
import com.loopj.android.http.RequestParams;

/**
 * OK in the profile completion's grade dialog: the marked grade is shown and saved to the profile
 * (edu_grade, edu_grade_id), then the dialog closes. Without a marked grade it only closes.
 */
final class SubmitClickListener implements View.OnClickListener {
    final PersonSetMsgActivity activity;
    final AlertDialog dialog;

    SubmitClickListener(PersonSetMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int position = activity.gradeAdapter.getSelectedPosition();
        if (position >= 0 && position < activity.gradeAdapter.grades.size()) {
            activity.gradeText.setText(activity.grade);
            activity.gradeText.setTextColor(activity.getResources().getColor(R.color.G1));
            RequestParams params = new RequestParams();
            params.put("edu_grade", activity.grade);
            params.put("edu_grade_id", activity.gradeAdapter.grades.get(position)._id);
            AuthApi api = new AuthApi(activity);
            api.setListener(new AreaUpdateListener(activity));
            api.updatePerInfo(params);
        }
        dialog.dismiss();
    }
}
