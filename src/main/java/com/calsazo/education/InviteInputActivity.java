/*
 * Lets the user enter an invitation code and sends it to AuthApi.checkInvitedCode, with
 * InviteCodeCheckListener handling the reply. submitInvitation separately requests the user's
 * profile through getPerInfo, with ProfileRefreshListener receiving it.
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
import com.calsazo.util.ToastUtil;
import com.calsazo.education.api.AuthApi;

public class InviteInputActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText inputEdit;
	private TextView infoText;
	private Button submitButton;
    /**
     * Sent back to the caller under the extra "str" when the left button closes the screen; no
     * method of this class assigns it.
     */
    String resultCode;
    Context context = null;
    private String inviteCode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_invite);
		inputEdit = (EditText) findViewById(R.id.input_invitation);
		infoText = (TextView) findViewById(R.id.invitation_info);
		submitButton = (Button) findViewById(R.id.summit);
		submitButton.setOnClickListener(this);
	}

    @Override
    public int titleRes() {
        return R.string.setting_invite;
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summit:
            inviteCode = inputEdit.getText().toString();
            // An empty code is rejected with a toast before any AuthApi object is created, so
            // nothing is sent.
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.show(context, "邀请码不能为空");
                return;
            }
            AuthApi authService = new AuthApi(context);
            authService.setListener(new InviteCodeCheckListener(this));
            authService.checkInvitedCode(inviteCode);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onLeftClicked() {
		Intent data = new Intent();
		data.putExtra("str",resultCode);
		// The result code is 111 rather than RESULT_OK, so the caller has to match 111 to read
		// "str".
		setResult(111,data);
		finish();
	}

    public final void submitInvitation() {
        AuthApi authService = new AuthApi(context);
        authService.setListener(new ProfileRefreshListener(this));
        authService.getPerInfo();
    }
}
