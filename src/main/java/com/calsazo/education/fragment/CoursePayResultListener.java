package com.calsazo.education.fragment;

import android.content.Context;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.PayCallback;
import com.calsazo.util.ToastUtil;

/**
 * The course-ware order was paid: the user is told. A failure goes to the pay handler.
 */
final class CoursePayResultListener implements PayCallback {

    final CoursePurchaseFragment fragment;

    CoursePayResultListener(CoursePurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPaySuccess(Context context) {
        ToastUtil.show(context, context.getString(R.string.buy_success));
    }

    @Override
    public final void onPayFailure(Context context, String message, int platform) {
        fragment.payHelper.onPayFailure(context, message, platform);
    }
}
