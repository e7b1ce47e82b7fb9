package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

/**
 * The correction's answer: thanks on success; on failure it may be sent again.
 */
final class AuthCallback implements ApiListener {
    final ResultActivity activity;

    AuthCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        ToastUtil.show(activity, "纠错已提交，谢谢");
    }

    @Override
    public final void onError(Object error) {
        activity.canSubmitCorrection = true;
        ToastUtil.show(activity, "纠错提交失败");
    }
}
