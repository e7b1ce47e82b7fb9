/*
 * Registration runs as a chain of ApiListener callbacks. loadCodeImage fetches a picture code and
 * keeps its cipher. Getting the SMS code sends the typed picture code with that cipher, and on
 * success disables the button for a ResendCountdown. OK validates the fields locally, asks the
 * server for the mobile's salt, registers with it, stores the returned token and fetches the
 * profile before moving on. Each failed step toasts a message and leaves the screen open for
 * another try.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.VerifyCodeImageModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * Registration of a new mobile: a picture code guards the SMS code, then the mobile, SMS code and a
 * password (signed with the mobile's salt, type 1) make the account, which is logged in at once.
 * The profile is fetched and the profile completion (PersonSetMsgActivity) opens; this screen and
 * the login screens close with RESULT_OK.
 */
public class Register_NoMobile extends BaseFragmentActivity implements View.OnClickListener {
    EditText mobileEdit;
    EditText imageCodeEdit;
    EditText smsCodeEdit;
    EditText pwdEdit;
    ImageView codeImage;
    Button codeButton;
    /**
     * Replaced by every picture that loads, so a check pairs the typed code with the most recent
     * picture received.
     */
    String cipherCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_nomobile);
        mobileEdit = (EditText) findViewById(R.id.reg_mobile);
        imageCodeEdit = (EditText) findViewById(R.id.reg_image_code);
        smsCodeEdit = (EditText) findViewById(R.id.reg_sms_code);
        pwdEdit = (EditText) findViewById(R.id.reg_pwd);
        codeImage = (ImageView) findViewById(R.id.reg_code_img);
        codeButton = (Button) findViewById(R.id.reg_get_code);
        // A mobile passed in the intent prefills the field, and the user can still edit it.
        String mobile = getIntent().getStringExtra("mobile");
        if (mobile != null) {
            mobileEdit.setText(mobile);
        }
        codeImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        findViewById(R.id.reg_ok).setOnClickListener(this);
        // A picture code is requested as soon as the screen opens; tapping the picture requests a
        // new one.
        loadCodeImage();
    }

    @Override
    public int titleRes() {
        return R.string.register;
    }

    /** A new picture code; its cipher comes back with it. */
    final void loadCodeImage() {
        AuthApi api = new AuthApi(this);
        api.setListener(new ApiListener() {
            @Override
            public void onResult(Object result) {
                VerifyCodeImageModel model = (VerifyCodeImageModel) result;
                cipherCode = model.ciphered_code;
                codeImage.setImageBitmap(model.image);
            }

            @Override
            public void onError(Object error) {
                ToastUtil.showNetworkErrorToast(Register_NoMobile.this);
            }
        });
        api.fetchVerifyCodeImage();
    }

    @Override
    public void onClick(View v) {
        // The mobile is read once per click. Both buttons require exactly 11 characters after
        // trimming, and nothing checks that they are digits.
        final String mobile = mobileEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.reg_code_img:
                loadCodeImage();
                break;
            case R.id.reg_get_code:
                // Example: "1380013800" has 10 characters and is rejected before any request is
                // made.
                if (mobile.length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号码");
                } else if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入图片验证码");
                } else {
                    sendSmsCode(mobile);
                }
                break;
            case R.id.reg_ok:
                final String password = pwdEdit.getText().toString().trim();
                final String code = smsCodeEdit.getText().toString().trim();
                if (mobile.length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "请输入验证码");
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtil.show(this, "密码请输入6-16位");
                } else if (AppUtils.containsChinese(password)) {
                    ToastUtil.show(this, "密码中不能包含中文字符哦~");
                } else {
                    register(mobile, password, code);
                }
                break;
            default:
                break;
        }
    }

    /** The picture code is checked; a right one has the server send the SMS code. */
    private void sendSmsCode(String mobile) {
        AuthApi api = new AuthApi(this);
        api.setListener(new ApiListener() {
            @Override
            public void onResult(Object result) {
                ToastUtil.show(Register_NoMobile.this, "验证码已发送");
                // The button stays disabled while ResendCountdown runs, which blocks a second
                // request during that time.
                codeButton.setEnabled(false);
                new ResendCountdown(Register_NoMobile.this, codeButton).start();
            }

            @Override
            public void onError(Object error) {
                // Any failure, a network failure included, is reported as a wrong picture code;
                // the field is cleared and a new picture is fetched.
                ToastUtil.show(Register_NoMobile.this, "图片验证码错误");
                imageCodeEdit.setText("");
                loadCodeImage();
            }
        });
        // The mobile goes with the picture code check, because this one request also has the SMS
        // sent.
        api.checkImageCode(cipherCode, imageCodeEdit.getText().toString().trim(), 1, mobile);
    }

    private void register(final String mobile, final String password, final String code) {
        AuthApi api = new AuthApi(this);
        api.setListener(new ApiListener() {
            @Override
            public void onResult(Object result) {
                JSONObject json = (JSONObject) result;
                JSONObject salt = json.optJSONObject("result");
                // Success means status 0 together with a result object. A missing status reads as
                // -1 and so counts as failure, and the server's msg is toasted instead of
                // registering.
                if (json.optInt("status", -1) != 0 || salt == null) {
                    ToastUtil.show(Register_NoMobile.this, json.optString("msg"));
                    return;
                }
                AuthApi registerApi = new AuthApi(Register_NoMobile.this);
                registerApi.setListener(new RegisterResult());
                // The plain password and the salt_code from this answer are handed to
                // AuthApi.register; nothing in this class transforms the password.
                registerApi.register(mobile, password, code, salt.optString("salt_code"));
            }

            @Override
            public void onError(Object error) {
                ToastUtil.showNetworkErrorToast(Register_NoMobile.this);
            }
        });
        api.getSaltCode(mobile, "1");
    }

    /** The new account's session is open: keep its token, fetch and store the profile, complete it. */
    final class RegisterResult implements ApiListener {
        @Override
        public void onResult(Object result) {
            JSONObject json = (JSONObject) result;
            JSONObject login = json.optJSONObject("result");
            // The server's msg is toasted whether the registration succeeded or not.
            ToastUtil.show(Register_NoMobile.this, json.optString("msg"));
            if (json.optInt("status", -1) != 0 || login == null) {
                return;
            }
            // The token is kept even if the profile fetch that follows fails; the screen stays
            // open in that case.
            AppPrefs.setHttpToken(Register_NoMobile.this, login.optString("token"));
            AuthApi api = new AuthApi(Register_NoMobile.this);
            api.setListener(new ApiListener() {
                @Override
                public void onResult(Object model) {
                    startActivity(new Intent(Register_NoMobile.this, PersonSetMsgActivity.class));
                    // PersonSetMsgActivity is started before this screen finishes, and RESULT_OK
                    // goes back to whatever opened this screen.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Object error) {
                    ToastUtil.show(Register_NoMobile.this, "获取个人信息失败");
                }
            });
            api.getPerInfo();
        }

        @Override
        public void onError(Object error) {
            ToastUtil.showNetworkErrorToast(Register_NoMobile.this);
        }
    }
}
