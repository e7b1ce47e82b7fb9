/*
 * Lets the user set a new password in two requests through AuthApi. onClick checks that both
 * inputs are non-empty and that the confirmation is 6 to 16 characters with no Chinese characters.
 * It then asks for a salt code for the mobile number stored in AppPrefs, and the reply goes to
 * ChangePwdApiListener. changePassword is the second request: it sends the account, submitPassword
 * and a salt, and its reply goes to ChangePwdSubmitListener. One PwdTextWatcher watches both
 * inputs.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	Button okButton;

	EditText firstPwdInput, secondPwdInput;
	String password, confirmPassword;
	Context context = this;

	private TextWatcher textWatcher = new PwdTextWatcher(this);
    /**
     * Holds the user's mobile number, read from AppPrefs in onCreate, and is the account sent with
     * getSaltCode.
     */
    private String userToken;
    /**
     * Read by changePassword as the password to submit. Nothing in this class assigns it, so it
     * has to be set before changePassword runs.
     */
    String submitPassword;

    //提交修改密码请求
    static void changePassword(ChangePwdActivity activity, String account, String salt) {
        // Each call builds its own AuthApi, so this reply reaches the submit listener and not the
        // listener used for the salt request.
        AuthApi authApi = new AuthApi(activity);
        authApi.setListener(new ChangePwdSubmitListener(activity));
        authApi.updatePassword(account, activity.submitPassword, salt);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);

		firstPwdInput = (EditText) findViewById(R.id.change_pwd1);
		secondPwdInput = (EditText) findViewById(R.id.change_pwd2);

		// Both inputs share the same watcher instance.
		firstPwdInput.addTextChangedListener(textWatcher);
		secondPwdInput.addTextChangedListener(textWatcher);

		okButton = (Button) findViewById(R.id.change_ok);
		okButton.setOnClickListener(this);

        //用户手机号码
        userToken = AppPrefs.getUserMobile(context);
	}

	@Override
	public int titleRes() {
		return R.string.changepwd;
	}

    //统计分析
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_ok:

			// Both values are trimmed, so input made only of spaces counts as empty. The length
			// and Chinese checks below look only at confirmPassword.
			password = firstPwdInput.getText().toString().trim();
			confirmPassword = secondPwdInput.getText().toString().trim();

			if (!TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(confirmPassword)) {

				// The range is inclusive. "abcde" (5 characters) is rejected, "abcdef" (6) passes,
				// and 17 characters are rejected.
				if (confirmPassword.length() < 6
						|| confirmPassword.length() > 16) {
					ToastUtil.show(this, "新密码请输入6-16位");
					return;
				}
				//密码不能包含中文
				if(AppUtils.containsChinese(confirmPassword)){
					ToastUtil.show(this, "新密码中不能包含中文字符哦~");
					return;
				}
                //请求修改密码接口

                AuthApi authApi = new AuthApi(context);
                authApi.setListener(new ChangePwdApiListener(this));
                // The password is not sent here. This call only asks for the salt, and its reply
                // goes to the listener set just above.
                authApi.getSaltCode(userToken, "4");
			} else {
                // Both branches show the same message. An empty password is reported first.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(this, "密码不能为空");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtil.show(this, "密码不能为空");
                }
			}
			break;
		}

	}

}
