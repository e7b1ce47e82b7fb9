/*
 * Connects the grade picker to the profile. Each selection is only staged in the fragment's
 * pending fields. On confirm, the staged title and id are sent through AuthApi.updatePerInfo, and
 * GradeSaveCallback handles the reply.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.AuthApi;
import com.calsazo.education.helper.AppFlags;
import com.calsazo.education.widget.OnGradeSelectListener;
import com.loopj.android.http.RequestParams;

final class EduGradeSelectCallback implements OnGradeSelectListener {

    final PersonalDetailFragment fragment;

    EduGradeSelectCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onGradeSelected(int position, String title, int gradeID) {
        this.fragment.pendingText = title;
        // pendingIndex holds the grade id, while the list position goes to gradeIndex.
        this.fragment.pendingIndex = gradeID;
        this.fragment.gradeIndex = position;
    }

    @Override
    public final void onConfirm() {
        // A confirm with no staged title, or an empty one, does nothing: no flag, request or label
        // change.
        if (this.fragment.pendingText != null && !"".equals(this.fragment.pendingText)) {
            AppFlags.userInfoChanged = true;
            String grade = this.fragment.pendingText;
            int gradeId = this.fragment.pendingIndex;
            RequestParams params = new RequestParams();
            params.put("edu_grade", grade);
            params.put("edu_grade_id", gradeId);
            AuthApi api = new AuthApi(this.fragment.getActivity());
            api.setListener(new GradeSaveCallback(this.fragment));
            api.updatePerInfo(params);
            // The label changes right away, without waiting for the server reply.
            this.fragment.gradeView.setText(this.fragment.pendingText);
        }
    }
}
