/*
 * Resets the password for the mobile number passed in the "mobile" extra. onCreate immediately
 * calls getSaltCode, whose reply goes to SendCodeCallback. The reset button checks the password
 * and asks AuthApi to send a verification code, with the reply going to ResetPasswordCallback. The
 * OK button sends mobile, password, code and verifyToken to resetPassword, or requests again when
 * verifyToken is empty. Both input fields share PasswordTextWatcher, and the OK button starts
 * unclickable.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.util.ToastUtil;

public class SetPasswd extends BaseFragmentActivity implements View.OnClickListener{
	
	Context context;
	private TextView phoneText;
	private String mobile,password,code;
	
	EditText passwordEdit;
	EditText codeEdit;
	Button okButton;
	Button resetButton;
	
	String verifyToken;
	
	int stage = 1;

	// 禁用发送按钮并开始计时
	static void startResendCountdown(SetPasswd passwd) {
		passwd.resetButton.setEnabled(false);
		new ResendCountdown(passwd).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settiingpwd);
		context = this;
		
		phoneText = (TextView) findViewById(R.id.forgot_phone);
		passwordEdit = (EditText) findViewById(R.id.forgot_pwd);
		codeEdit = (EditText) findViewById(R.id.forgot_code);
		okButton = (Button) findViewById(R.id.forgot_ok);
		resetButton = (Button) findViewById(R.id.forgot_rs);

		mobile = getIntent().getStringExtra("mobile");
		phoneText.setText(""+mobile);
		codeEdit.setOnClickListener(this);
		
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		// The request goes out on creation, before the user types anything, so the mobile extra
		// must already be read.
		requestVerifyCode();
		
		okButton.setClickable(false);
		okButton.setBackgroundResource(R.drawable.textview_unpress);
		
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		codeEdit.addTextChangedListener(new PasswordTextWatcher(this));
	}
	
	//显示标题
	@Override
	public int titleRes() {
		return R.string.login;
	}
	
	//跳转认证页面
	@Override
	public void onRightClicked() {
		startActivityForResult(new Intent(SetPasswd.this, LoginActivity_InputMobile.class), 0);
		// RESULT_OK is set for this screen's caller at once. When the login screen returns
		// RESULT_OK or 888, onActivityResult finishes this screen too.
		SetPasswd.this.setResult(RESULT_OK);
	}
	
	@Override
	public int rightBtnRes() {
		return R.drawable.ic_changeuser;
	}
	
	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_changeuser_pressed;
	}

	// 返回结果为-1或888时关闭页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch checks resultCode only, so any request code that returns one of these values
		// closes the screen.
		switch (resultCode) {
			case RESULT_OK:
				this.finish();
				break;
			case 888:
				this.finish();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgot_rs:
				code = codeEdit.getText().toString();
				password = passwordEdit.getText().toString().trim();
				// Length is checked after trimming. For example, "  abc12 " becomes "abc12", which
				// has 5 characters and shows the "less than 6" toast.
				if (password != null && password.length() >= 6 && password.length() <= 16) {
					if (AppUtils.containsChinese(password)) {
						ToastUtil.show(context, "密码中不能包含中文字符哦~");
					} else {
						// 发送验证码
						AuthApi api = new AuthApi(SetPasswd.this);
						api.setListener(new ResetPasswordCallback(SetPasswd.this));
						// The code is sent only after the password passes the length and
						// no-Chinese checks.
						api.sendVerifyCode(mobile);
					}
				} else {
					if (TextUtils.isEmpty(password)) {
						ToastUtil.show(context, "密码不能为空");
					} else if (password.length() < 6) {
						ToastUtil.show(context, "密码少于6位");
					} else if (password.length() > 16) {
						ToastUtil.show(context, "密码大于16位");
					}
				}
				break;
			case R.id.forgot_ok:
				code = codeEdit.getText().toString();
				password = passwordEdit.getText().toString().trim();
				// The password is trimmed but the code is not, so a code of only spaces counts as
				// filled.
				boolean allFilled = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(code);
				if (allFilled) {
					if (password.length() < 6 || password.length() > 16) {
						Toast.makeText(context, "密码请输入6-16位", Toast.LENGTH_SHORT).show();
					} else {
						// 获取token 不为空则重置密码 否则重新获取token
						if (!TextUtils.isEmpty(verifyToken)) {
							AuthApi api = new AuthApi(SetPasswd.this);
							api.setListener(new VerifyCodeCallback(SetPasswd.this));
							api.resetPassword(mobile, password, code, verifyToken);
						} else {
							// 重新获取token
							requestVerifyCode();
						}
					}
				} else {
					if (TextUtils.isEmpty(mobile)) {
						Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(password)) {
						Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(code)) {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				}
			// forgot_ok has no break of its own and falls into default, which only breaks.
			default:
				break;
		}
	}
	/**
     * 发送验证码
     */
    private void requestVerifyCode() {
        AuthApi api = new AuthApi(context);
        api.setListener(new SendCodeCallback(SetPasswd.this));
        // This uses the context field, so it must run after onCreate sets it.
        api.getSaltCode(mobile, "3");
    }
}
