/*
 * Screen for editing the user's login name. onCreate shows the layout, fills the input from the
 * "login_name" intent extra with the cursor at the end, or shows a hint when that extra is absent.
 * It then hands this activity to a button click listener and a text watcher. submitLoginName reads
 * the activity's loginName field when it is called, so that field must already hold the new name.
 * It sends the name as the "loginname" parameter through UpdateLoginNameApi, and an
 * UpdateNameListener built on the same activity receives the response.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.UpdateLoginNameApi;
import com.loopj.android.http.RequestParams;

/**
 * 修改昵称或者学校
 */
public class UpdateNameAndSchoolActivity extends BaseFragmentActivity{

    Button verifyButton;
    EditText nameInput;
    String initialName;
    /**
     * The value sent by submitLoginName; it is separate from initialName, which only seeds the
     * input box.
     */
    String loginName;

    // 提交修改后的登录名
    static void submitLoginName(UpdateNameAndSchoolActivity activity) {
        RequestParams params = new RequestParams();
        params.put("loginname", activity.loginName);
        UpdateLoginNameApi api = new UpdateLoginNameApi(activity);
        api.setListener(new UpdateNameListener(activity));
        api.updateName(params);
    }

    @Override
    public int titleRes() {
        return R.string.setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's setup already runs against
        // these views.
        setContentView(R.layout.update_name_and_school);
        super.onCreate(savedInstanceState);
        verifyButton = (Button) findViewById(R.id.verfy_btn);
        nameInput = (EditText) findViewById(R.id.mobile_et);

        nameInput.requestFocus();
        nameInput.requestFocusFromTouch();
        setTitleStr("修改昵称");
        if (getIntent().getStringExtra("login_name") != null){
            initialName = getIntent().getStringExtra("login_name");
            nameInput.setText(initialName);
            // Putting the cursor after the last character lets the user edit from the end, e.g. a
            // 5-character name gives selection 5.
            nameInput.setSelection(initialName.length());
        } else {
            nameInput.setHint(getString(R.string.setting_name));
        }

        /**
         * 点击确定修改登录名
         */
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        nameInput.addTextChangedListener(new LoginNameTextWatcher(this));
    }

}
