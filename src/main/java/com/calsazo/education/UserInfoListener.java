package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

/**
 * The profile fetched after login has been stored (UserInfoRunnable): the login screens close
 * with RESULT_OK and the caller goes on.
 */
final class UserInfoListener implements ApiListener {
    final LoginActivity_InputPwd activity;

    UserInfoListener(LoginActivity_InputPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        ToastUtil.show(activity, "登录成功");
        activity.setResult(LoginActivity_InputPwd.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Object error) {
        ToastUtil.show(activity, "获取个人信息失败");
    }
}
