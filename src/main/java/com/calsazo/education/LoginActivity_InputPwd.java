/*
 * Password step of login for the phone number passed in the mobile extra. It requests a salt code
 * from AuthApi on create, and again whenever login is tapped while verifyCode is still empty. Once
 * verifyCode is set, login sends the mobile, password and code through AuthApi, and
 * LoginResultListener handles the reply. Links open registration, password recovery or the
 * phone-number screen, and child results either close this screen or reload the stored phone
 * number.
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

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.prefs.AppPrefs;

public class LoginActivity_InputPwd extends BaseFragmentActivity implements
		View.OnClickListener {
	Context context;
	EditText passwordInput;
	Button loginButton;
	private String mobile;
	private Boolean isSimple = false;
	/**
	 * Nothing in this class assigns verifyCode, and it is package-visible. Login is blocked until
	 * it holds a value.
	 */
	String verifyCode;
	private String password;
	private TextView mobileText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.login_inputpwd);

		passwordInput = (EditText) findViewById(R.id.pwd);
		loginButton = (Button) findViewById(R.id.login);
		mobileText = (TextView) findViewById(R.id.mobile);
		findViewById(R.id.reg_tv).setOnClickListener(this);
		findViewById(R.id.forgetpwd).setOnClickListener(this);

		mobile = getIntent().getStringExtra("mobile");
		isSimple = getIntent().getBooleanExtra("issimple",false);
		mobileText.setText("" + mobile);
		loginButton.setOnClickListener(this);

		// The salt code is requested as soon as the screen opens, using the mobile extra.
		requestVerifyCode();
		loginButton.setClickable(false);
		loginButton.setTextColor(getResources().getColorStateList(
				R.color.text_color_unpress));


		passwordInput.addTextChangedListener(new PasswordInputWatcher(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reg_tv: {
				Intent intent = new Intent(this, Register_NoMobile.class);
				intent.putExtra("issimple", isSimple);
				setResult(RESULT_OK);
				startActivityForResult(intent, 0);
				break;
			}
			case R.id.forgetpwd:
				Intent intent = new Intent(this, ForgotPwdActivity_v4.class);
				intent.putExtra("mobile", mobile);
				setResult(RESULT_OK);
				startActivityForResult(intent, 0);
				break;

			case R.id.login: {
				password = passwordInput.getText().toString().trim();
				if (password != null) {
					// Without a code, a tap only requests one again, so the user has to tap a
					// second time to log in.
					if (TextUtils.isEmpty(verifyCode)) {
						requestVerifyCode();
					}else {
						AuthApi authApi = new AuthApi(context);
                        // Captures the number used for this login, so LoginResultListener keeps it
                        // even if result code 20 later replaces mobile.
                        final String currentPhone = mobile;
						authApi.setListener(new LoginResultListener(this, currentPhone));
						authApi.login(mobile, password, verifyCode);
					}
				}
				break;
			}
		}
	}

	private void requestVerifyCode() {
		// Each request builds a new AuthApi with a fresh VerifyCodeListener.
		AuthApi authApi = new AuthApi(context);
		authApi.setListener(new VerifyCodeListener(this));
		authApi.getSaltCode(mobile, "2");
	}

	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public void onRightClicked() {
		Intent intent = new Intent(this, LoginActivity_InputMobile.class);
		intent.putExtra("issimple", isSimple);
		setResult(RESULT_OK);
		startActivityForResult(intent, 0);
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_changeuser;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_changeuser_pressed;
	}

	/**
	 * Fetches the current user's profile, and UserInfoListener receives the reply.
	 */
	public final void requestData() {
		AuthApi authApi = new AuthApi(context);
		authApi.setListener(new UserInfoListener(this));
		Boolean.valueOf(true);
		authApi.getPerInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Unlike the phone-number screen, RESULT_OK and 888 just finish here without passing the
		// code on. The caller then sees the RESULT_OK set before the child started.
		switch(resultCode) {
		case RESULT_OK:
		case 888:
			finish();
			break;

		case 20://重新获取手机号码
			// Code 20 reloads the phone number from AppPrefs, shows it, and requests a salt code
			// for the new number.
			mobile = AppPrefs.getPhoneNumber(this);
			mobileText.setText(mobile);
			requestVerifyCode();
			break;
		}
	}
}
