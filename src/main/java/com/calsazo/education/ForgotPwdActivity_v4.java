/*
 * Second step of password recovery for a phone number passed in the intent. onCreate shows the
 * number and at once requests a salt code for it. The answer's salt_code becomes token and starts
 * a countdown on a background thread while the resend button is disabled. Two text watchers make
 * the confirm button clickable only while both the code and the new password are non-empty.
 * Confirm sends the mobile, new password, code and token to AuthApi.resetPassword, and
 * ResetPwdListener handles the answer; token stays null until a salt code has arrived.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;

import org.json.JSONObject;

public class ForgotPwdActivity_v4 extends BaseFragmentActivity {

  EditText pwdEdit;
  EditText codeEdit;
  Button okButton;
  Button resendButton;

  String mobile;
  String verifyCode;
  String newPassword;
  String token;

  int step = 1;

  Context context;

  private TextView phoneView;

  /** 提交验证码和新密码 */
  private void resetPassword(String mobile, String code, String password) {
    AuthApi authApi = new AuthApi(this);
    authApi.setListener(new ResetPwdListener(this));
    // AuthApi takes the password before the code, the reverse of this helper's parameter order.
    authApi.resetPassword(mobile, password, code, token);
  }

  /** 三项输入均不为空 */
  private static boolean isAllFilled(String first, String second, String third) {
    // TextUtils.isEmpty treats null and "" alike, so a missing mobile extra also blocks the reset.
    return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && !TextUtils.isEmpty(third);
  }

  /** 禁用重发按钮并开始倒计时 */
  private void startCountdown() {
    // The button is disabled before the thread starts, so it cannot be tapped again while the
    // countdown runs.
    resendButton.setEnabled(false);
    new ResendCountdownThread(this).start();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forgetpwd_v4);

    context = this;

    // 手机号
    phoneView = (TextView) this.findViewById(R.id.forgot_phone);
    pwdEdit = (EditText) this.findViewById(R.id.forgot_pwd);
    codeEdit = (EditText) this.findViewById(R.id.forgot_code);
    okButton = (Button) this.findViewById(R.id.forgot_ok);
    resendButton = (Button) this.findViewById(R.id.forgot_rs);

    mobile = getIntent().getStringExtra("mobile");

    // Starts unclickable with the grey background; the watchers below always switch the clickable
    // flag and the background together.
    okButton.setClickable(false);
    okButton.setBackgroundResource(R.drawable.textview_unpress);

    phoneView.setText(""+mobile);

    codeEdit.addTextChangedListener(new TextWatcher(){
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void afterTextChanged(Editable s) {
        // Both watchers run the same check, so editing either field re-evaluates the pair.
        if(pwdEdit.getText().toString().length()>0 && codeEdit.getText().toString().length()>0){
          okButton.setClickable(true);
          okButton.setBackgroundResource(R.drawable.button_selector_new);
        }else{
          okButton.setClickable(false);
          okButton.setBackgroundResource(R.drawable.textview_unpress);
        }
      }
    });

    pwdEdit.addTextChangedListener(new TextWatcher(){
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void afterTextChanged(Editable s) {
        if(pwdEdit.getText().toString().length()>0 && codeEdit.getText().toString().length()>0){
          okButton.setClickable(true);
          okButton.setBackgroundResource(R.drawable.button_selector_new);
        }else{
          okButton.setClickable(false);
          okButton.setBackgroundResource(R.drawable.textview_unpress);
        }
      }
    });


    resendButton.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestCode();
      }
    });

    // 确定按钮
    okButton.setOnClickListener(new Button.OnClickListener() {
      @Override
      public void onClick(View v) {
        verifyCode = codeEdit.getText().toString();
        newPassword = pwdEdit.getText().toString();
        // Checked again here with mobile included, because the watchers look only at the two text
        // fields.
        if (isAllFilled(mobile, verifyCode, newPassword)) {
          resetPassword(mobile, verifyCode, newPassword);
        }
      }
    });

    // The first code is requested as soon as the screen opens.
    requestCode();
    okButton.setClickable(false);
  }

  @Override
  public int titleRes() {
    return R.string.forgetPass;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For request 100, a result of OK or canceled (0) reports 101 to the caller and closes this
    // screen; any other result code keeps it open.
    switch (requestCode) {
      case 100:
        if (resultCode == Activity.RESULT_OK) {
          setResult(101);
          finish();
        }
        if(resultCode == 0) {
          setResult(101);
          finish();
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  final void requestCode() {
    AuthApi authApi = new AuthApi(context);
    authApi.setListener(new ApiListener() {
      @Override
      public void onResult(Object result) {
        JSONObject salt = ((JSONObject) result).optJSONObject("result");
        // A missing result object leaves token null; a result object without salt_code gives an
        // empty string from optString.
        token = salt == null ? null : salt.optString("salt_code");
        // The countdown starts only on success. Errors are ignored, so the resend button stays
        // enabled for another try.
        startCountdown();
      }
      @Override
      public void onError(Object error) {}
    });
    authApi.getSaltCode(mobile, "3");
  }
}
