/*
 * Hosts the VIP log screen by inflating a layout and swapping a VipFragment into its container,
 * while the base activity gets a title string and a pair of help-button drawables. Tapping that
 * right-hand button opens a ConfirmDialog with a message and two button labels, and the second
 * action is handled by a VipCopyConfirmListener bound to this activity.
 */
package com.calsazo.education;

import android.os.Bundle;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VipFragment;
import com.calsazo.education.widget.ConfirmDialog;

public class VipLogActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.audio_wallet_activity);

        VipFragment walletFragment = new VipFragment();

        // commitAllowingStateLoss does not throw if the activity's state was already saved; in
        // that case the transaction may be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, walletFragment)
                .commitAllowingStateLoss();
	}

    @Override
    public int titleRes() {
        return R.string.vip_log;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.btn_help_unpress;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.btn_help_press;
    }

    @Override
    public void onRightClicked() {
        ConfirmDialog dialog = new ConfirmDialog(this,
                "\u5982\u679c\u51fa\u73b0\u95ee\u9898,\u8bf7\u8054\u7cfb\u5404\u533a\u57df\u5b66\u7ba1\u5458<br/>\u8be5\u5e94\u7528\u5ba2\u670d\u7535\u8bdd<font color='#0091ff'>400-555-0100</font><br/>\u6216\u5173\u6ce8\u5fae\u4fe1\u670d\u52a1\u53f7<font color='#0091ff'>demo_helpdesk</font>",
                "\u6211\u77e5\u9053\u4e86", "\u590d\u5236\u5fae\u4fe1\u53f7", new VipCopyConfirmListener(this), (byte) 0);
        dialog.show();
    }
}
