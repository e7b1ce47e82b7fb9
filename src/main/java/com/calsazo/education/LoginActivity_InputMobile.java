/*
 * First login screen. It takes a phone number, with the Next button starting unclickable and
 * greyed and a MobileInputWatcher attached to the input. On Next it asks AuthApi for the user with
 * that number, and MobileCheckListener handles the reply. The right title button leads to
 * registration, and results from child screens decide whether this screen closes.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.AuthApi;
import com.calsazo.util.ToastUtil;

public class LoginActivity_InputMobile extends BaseFragmentActivity implements View.OnClickListener
{
	EditText mobilePhoneInput;
	Button nextButton;
	String mobileNumber;
	Boolean isSimple = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_inputmobile);

		mobilePhoneInput = (EditText) findViewById(R.id.mobile_phone);
		nextButton = (Button) findViewById(R.id.next);
		// The issimple extra defaults to false and is passed on unchanged to Register_NoMobile.
		isSimple =getIntent().getBooleanExtra("issimple", false);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		nextButton.setTextColor(getResources().getColorStateList(R.color.text_color_unpress));

		mobilePhoneInput.addTextChangedListener(new MobileInputWatcher(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.next: {
			mobileNumber = mobilePhoneInput.getText().toString().trim();
			// Only a trimmed input of exactly 11 characters sends a request; any other length is
			// ignored without feedback.
			if (mobileNumber != null && mobileNumber.length() == 11) {

				// Made unclickable before the lookup so a second tap cannot send another request
				// while this one is pending.
				nextButton.setClickable(false);

				AuthApi authApi = new AuthApi(this);
				authApi.setListener(new MobileCheckListener(this));
				authApi.getUserByMobile(mobileNumber);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_reg;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_reg_press;
	}

	@Override
	public void onRightClicked() {
		Intent intent = new Intent(this, Register_NoMobile.class);
		intent.putExtra("issimple", isSimple);
		// RESULT_OK is set before registration starts, so this screen's caller gets RESULT_OK
		// unless onActivityResult later replaces it with the child's code.
		setResult(RESULT_OK);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK or 888 from the child closes this screen, and it reports that code to its
		// caller (a switch of user closes the login screen it came from); any other code leaves it open.
		// requestCode is not checked.
		switch(resultCode) {
			case RESULT_OK:
			case 888:
				setResult(resultCode);
				finish();
				break;
		}
	}

	@Override
	public void onLeftClicked() {
		// The keyboard is hidden before the base class handles the left button.
		ToastUtil.hideKeyboard(this, mLeftBtn);
		super.onLeftClicked();
	}
}
