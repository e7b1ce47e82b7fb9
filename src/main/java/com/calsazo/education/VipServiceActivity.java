/*
 * Shows the VIP service hub, with three buttons for recharge, payment and log, each wired to its
 * own listener, and a text view. Each onResume asks VipApi for the total fee, and
 * VipServiceCallback handles the reply, not this class's own empty ApiListener methods. The help
 * button opens a ConfirmDialog whose second action goes to a ClipboardConfirmListener.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VipApi;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.widget.ConfirmDialog;

public class VipServiceActivity extends BaseFragmentActivity implements ApiListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_vip_service);

		rechargeTuitionButton = (Button) findViewById(R.id.recharge_tuition);
		payTuitionButton = (Button) findViewById(R.id.pay_tuition);
		payLogButton = (Button) findViewById(R.id.pay_log);
		tuitionText = (TextView) findViewById(R.id.tuition);

		rechargeTuitionButton.setOnClickListener(new VipRechargeClickListener(this));

		payTuitionButton.setOnClickListener(new VipPayClickListener2(this));
		payLogButton.setOnClickListener(new VipLogClickListener(this));
	}

    @Override
    public void onResume() {
        // Logs the current time in milliseconds before the fee request is sent.
        Logger.info("开始时间", System.currentTimeMillis() + "");
        VipApi api = new VipApi(this);
        api.setListener(new VipServiceCallback(this));
        // Requesting on every resume refreshes the fee after the user comes back from any other
        // screen.
        api.loadTotalFee();
        super.onResume();
    }

    private Button rechargeTuitionButton;
	private Button payTuitionButton;
	private Button payLogButton;
	TextView tuitionText;

	@Override
	public int titleRes() {
		return R.string.vip_title;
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
                "\u5982\u679c\u51fa\u73b0\u95ee\u9898,\u8bf7\u8054\u7cfb\u5404\u533a\u57df\u5b66\u7ba1\u5458<br/>\u8be5\u5e94\u7528\u5ba2\u670d\u7535\u8bdd<font color='#0091ff'> 400-555-0100</font><br/>\u6216\u5173\u6ce8\u5fae\u4fe1\u670d\u52a1\u53f7<font color='#0091ff' size ='100'> demo_helpdesk</font>",
                "\u6211\u77e5\u9053\u4e86", "\u590d\u5236\u5fae\u4fe1\u53f7", new ClipboardConfirmListener(this), (byte) 0);
        dialog.show();
    }

    @Override
    public final void onResult(Object result) {

    }

    @Override
    public final void onError(Object error) {

    }
}
