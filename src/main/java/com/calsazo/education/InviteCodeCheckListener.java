package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.InviteModel;
import com.calsazo.util.ToastUtil;

/**
 * The reply of the invite code: the server's message shows; an accepted code refreshes the profile
 * (submitInvitation).
 */
final class InviteCodeCheckListener implements ApiListener {
    final InviteInputActivity activity;

    InviteCodeCheckListener(InviteInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        InviteModel model = (InviteModel) result;
        ToastUtil.show(activity, model.msg);
        if (model.status == 0) {
            activity.submitInvitation();
        }
    }

    @Override
    public void onError(Object error) {
    }
}
