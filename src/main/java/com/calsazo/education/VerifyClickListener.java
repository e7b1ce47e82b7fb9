package com.calsazo.education;

import android.view.View;

import com.calsazo.util.ToastUtil;

/**
 * OK on the name page: the trimmed name in the field is sent (submitLoginName); an empty one only
 * shows a toast.
 */
final class VerifyClickListener implements View.OnClickListener {
    final UpdateNameAndSchoolActivity activity;

    VerifyClickListener(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginName = activity.nameInput.getText().toString().trim();
        if (activity.loginName.length() == 0) {
            ToastUtil.show(activity, "昵称不能为空");
            return;
        }
        UpdateNameAndSchoolActivity.submitLoginName(activity);
    }
}
