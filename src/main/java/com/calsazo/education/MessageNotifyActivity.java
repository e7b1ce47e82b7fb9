/*
 * Notification settings screen with seven toggle rows. setupItem fills each row's title,
 * description and initial state from the cached UserInfo, and greys out the toggles when no one is
 * logged in. A toggle change maps its row to a setting code from "2" to "8" and sends
 * updateSysConfig with "1" or "0". This activity is the API listener: success refetches the
 * profile through NotifyUserInfoListener, and failure flips the toggle back. pendingButton links
 * each reply to the toggle changed last.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import android.text.TextUtils;

public class MessageNotifyActivity extends BaseFragmentActivity 
	implements CompoundButton.OnCheckedChangeListener, ApiListener {

	private AuthApi settingsRequest;
	private UserInfo userInfo;
	/**
	 * Holds only the toggle changed last. If two toggles change before a reply arrives, an error
	 * reverts only the later one.
	 */
	private CompoundButton pendingButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_v2);

		userInfo = AppPrefs.getCurrentUser(this);
		settingsRequest = new AuthApi(this);
		settingsRequest.setListener(this);
		
		setupItem(R.id.item1_sound_tip);
		setupItem(R.id.item2_hot_activity);
		setupItem(R.id.item3_hot_post);
		setupItem(R.id.item4_my_message);
		setupItem(R.id.item5_my_answer);
		setupItem(R.id.item6_my_ask);
		setupItem(R.id.item7_interactive_learning);
	}

	private void setupItem(int rid) {
		RelativeLayout item = (RelativeLayout) findViewById(rid);
		ToggleButton toggleButton = (ToggleButton) item.findViewById(R.id.toggle_button);
		TextView titleTV = (TextView) item.findViewById(R.id.text_tv);
		TextView descTV = (TextView) item.findViewById(R.id.text_desc);
		
		// Stays false when there is no cached user, so every toggle then starts unchecked.
		boolean switchEnabled = false;
		switch(rid) {
		case R.id.item1_sound_tip:
			titleTV.setText(R.string.message_setting_sound_tip);
			descTV.setText(R.string.message_setting_sound_tip_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isQuestion_answer_voice_config();
			}
			break;
		case R.id.item2_hot_activity:
			titleTV.setText(R.string.message_setting_hot_activity);
			descTV.setText(R.string.message_setting_hot_activity_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isOperation_push_config();
			}
			break;
		case R.id.item3_hot_post:
			titleTV.setText(R.string.message_setting_hot_post);
			descTV.setText(R.string.message_setting_hot_post_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isHottopic_push_config();
			}
			break;
		case R.id.item4_my_message:
			titleTV.setText(R.string.message_setting_my_message);
			descTV.setText(R.string.message_setting_my_message_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isMy_entertopic_msg_config();
			}
			break;			
		case R.id.item5_my_answer:
			titleTV.setText(R.string.message_setting_my_answer);
			descTV.setText(R.string.message_setting_my_answer_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isMy_answer_msg_config();
			}
			break;
		case R.id.item6_my_ask:
			titleTV.setText(R.string.message_setting_my_ask);
			descTV.setText(R.string.message_setting_my_ask_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isMy_ask_msg_config();
			}
			break;
		case R.id.item7_interactive_learning:
			titleTV.setText(R.string.message_setting_interactive_learning);
			descTV.setText(R.string.message_setting_interactive_learning_desc);
			if (userInfo != null) {
				switchEnabled = userInfo.isCommunication_msg_config();
			}
			break;
		}
		// When logged out, setChecked is skipped, so the toggle keeps its layout state and cannot
		// be clicked.
		if (!AppPrefs.isLoggedIn(getApplicationContext())) {
			toggleButton.setButtonDrawable(R.drawable.switch_unclick);
			toggleButton.setClickable(false);
		}else {
			toggleButton.setChecked(switchEnabled);
		}
		// The listener is attached only after the initial setChecked, so filling in the saved
		// state does not send an update.
		toggleButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String code = "";
		// Relies on each toggle being a direct child of its row's RelativeLayout, whose id
		// identifies the setting.
		RelativeLayout parent = (RelativeLayout) buttonView.getParent();
		switch(parent.getId()) {
		case R.id.item1_sound_tip:
			code = "2";
			break;		
		case R.id.item2_hot_activity:
			code = "3";
			break;
		case R.id.item3_hot_post:
			code = "4";
			break;
		case R.id.item4_my_message:
			code = "5";
			break;	
		case R.id.item5_my_answer:
			code = "6";
			break;
		case R.id.item6_my_ask:
			code = "7";
			break;
		case R.id.item7_interactive_learning:
			code = "8";
			break;
		}
		// An unknown row leaves code empty, and nothing is sent.
		if (!TextUtils.isEmpty(code)) {
			String status = isChecked ? "1" : "0";
			// For example, switching on the hot post row sends ("4", "1") and remembers that
			// toggle.
			pendingButton = buttonView;
			settingsRequest.updateSysConfig(code, status);
		}
	}

	@Override
	public int titleRes() {
		return R.string.message_setting;
	}

	@Override
	public final void onResult(Object result) {
        // Reload the user info after a setting was saved
        AuthApi request = new AuthApi(this);
        request.setListener(new NotifyUserInfoListener(this));
        request.getPerInfo();
    }

    @Override
    public final void onError(Object error) {
        if (pendingButton != null) {
            // The listener is detached while reverting, so setChecked does not re-enter
            // onCheckedChanged and send the opposite update.
            pendingButton.setOnCheckedChangeListener(null);
            pendingButton.setChecked(!pendingButton.isChecked());
            pendingButton.setOnCheckedChangeListener(this);
            // Cleared so that a later error cannot flip the same toggle again.
            pendingButton = null;
        }
        ToastUtil.show(this, "设置失败，请稍后再试");

    }
}
