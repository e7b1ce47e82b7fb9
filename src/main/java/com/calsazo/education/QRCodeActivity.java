package com.calsazo.education;

import android.os.Bundle;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;

/**
 * 我的二维码: the signed-in student's card, with the invite code a classmate adds them by.
 */
public class QRCodeActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        TextView nameView = (TextView) findViewById(R.id.qrcode_name);
        TextView codeView = (TextView) findViewById(R.id.qrcode_invite_code);
        UserInfo user = AppPrefs.getCurrentUser(this);
        if (user != null) {
            nameView.setText(user.getLoginname());
            codeView.setText("邀请码：" + user.getInvite_code());
        } else {
            codeView.setText("登录后可查看我的二维码");
        }
    }

    @Override
    public String title() {
        return "我的二维码";
    }
}
