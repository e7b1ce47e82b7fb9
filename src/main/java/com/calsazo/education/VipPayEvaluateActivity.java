/*
 * Fills in and submits a fee payment to a teacher, or a complaint when the intent's evaluate type
 * is "3". titleRes reads the order id and type from the intent. onCreate then uses that type to
 * pick labels, prefills teacher fields from AppPrefs, and attaches watchers and click listeners.
 * refreshPayButton enables the pay button once every field and a duration are set, and computes
 * the amount from unit price and minutes. submitPay sends the entered data with the order and
 * trade ids through VipApi, and separate callback objects take the replies.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.api.VipApi;
import com.calsazo.education.prefs.AppPrefs;

public class VipPayEvaluateActivity extends BasePayResultActivity {

    // Enables the pay button only when every field is filled; outside complaints it also shows the amount
    static void refreshPayButton(VipPayEvaluateActivity activity) {
        if (activity.teacherPhoneEdit.getText().length() != 0 && activity.teacherNameEdit.getText().length() != 0
                && activity.durationMinutes != 0 && activity.passwordEdit.getText().length() != 0
                && activity.unitEdit.getText().toString().length() != 0) {
            activity.payButton.setBackgroundResource(R.drawable.textview_style);
            activity.payButton.setClickable(true);
            // In complaint mode the label set by onCreate or the else branch stays as it is, and
            // payAmount and payPending are not touched.
            if (!activity.evaluateType.equals("3")) {
                // Worked example: unit 120 and 30 minutes give 120 × 30 / 60.0 = 60.0, so the
                // button shows the pay label followed by 60.0. The unit field is parsed as a whole
                // number, so it must hold digits only.
                activity.payAmount = (float) Integer.valueOf(activity.unitEdit.getText().toString()).intValue()
                        * activity.durationMinutes / 60.0F;
                activity.payButton.setText("确认支付" + activity.payAmount + "元");
                activity.payPending = false;
            }
        } else {
            activity.payButton.setBackgroundResource(R.drawable.textview_unpress);
            activity.payButton.setClickable(false);
            if (activity.evaluateType.equals("3")) {
                activity.payButton.setText("确认投诉");
            } else {
                activity.payButton.setText("确认支付");
            }
        }
    }

    static void submitPay(VipPayEvaluateActivity activity) {
        VipApi api = new VipApi(activity);
        api.setListener(new VipPayCallback(activity));
        // Minutes go out as decimal text; orderId comes from the intent extra "id", and tradeId is
        // sent as currently held.
        api.payFee(activity.teacherPhoneEdit.getText().toString(), activity.teacherNameEdit.getText().toString(),
                activity.orderId, activity.passwordEdit.getText().toString(), activity.unitEdit.getText().toString(),
                "" + activity.durationMinutes, activity.tradeId);
    }

    static void requestTotalFee(VipPayEvaluateActivity activity) {
        VipApi api = new VipApi(activity);
        api.setListener(new VipBalanceCallback(activity));
        api.loadTotalFee();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.activityContext = this;
		this.setContentView(R.layout.activity_vip_pay_evalaute);

        userPhone = AppPrefs.getUserMobile(this);

        AuthApi api = new AuthApi(this);
        api.setListener(new SaltCodeCallback(this));
        // The request uses the user's mobile number from AppPrefs, and SaltCodeCallback handles
        // its reply.
        api.getSaltCode(userPhone, "2");
        payButton = (Button) this.findViewById(R.id.btn_pay);
        advLayout = (RelativeLayout) findViewById(R.id.rl_adv_stap);
        this.complainText = (TextView) findViewById(R.id.pay_complain);
        // evaluateType is assigned only in titleRes, so that method must already have run by this
        // point, or this call fails on null.
        if(evaluateType.equals("3")) {
            this.advLayout.setVisibility(View.GONE);
            this.complainText.setVisibility(View.VISIBLE);
            this.payButton.setText("确认投诉");

        } else {
            this.payButton.setText("确认支付");
        }

        teacherPhoneEdit = (EditText) this.findViewById(R.id.teacher_phone);
        teacherNameEdit = (EditText) this.findViewById(R.id.teacher_name);
        userPhoneText = (TextView) this.findViewById(R.id.user_message_phone);
        passwordEdit = (EditText) this.findViewById(R.id.user_password);
        unitEdit = (EditText) this.findViewById(R.id.unit);
        timeText = (TextView) this.findViewById(R.id.time);

        // The user's number is written before this view's watcher is attached below, so this
        // setText fires no watcher.
        userPhoneText.setText(userPhone);

        passwordEdit.addTextChangedListener(new EvaluateTextWatcher(this));
        teacherPhoneEdit.addTextChangedListener(new EvaluateTextWatcherSimple(this));
        teacherNameEdit.addTextChangedListener(new EvaluateTitleWatcher(this));
        userPhoneText.addTextChangedListener(new EvaluateContentWatcher(this));
        unitEdit.addTextChangedListener(new AmountTextWatcher(this));

        timeText.addTextChangedListener(new RefreshTextWatcher(this));
        timeText.setOnClickListener(new TimeDialogClickListener(this));

        payButton.setOnClickListener(new PayButtonClickListener(this));

        // These prefills run after the watchers are attached, so each setText fires its field's
        // watcher.
        if(!TextUtils.isEmpty(AppPrefs.getTeacherName(this.activityContext))) {
            teacherNameEdit.setText(AppPrefs.getTeacherName(this.activityContext));
        }
        if(!TextUtils.isEmpty(AppPrefs.getTeacherMobile(this.activityContext))) {
            teacherPhoneEdit.setText(AppPrefs.getTeacherMobile(this.activityContext));
        }

        //禁用支付按钮
        payButton.setBackgroundResource(R.drawable.textview_unpress);
        payButton.setClickable(false);
	}

    @Override
	public int titleRes() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        evaluateType = intent.getStringExtra("evaluate_type");
        // The intent must carry "evaluate_type"; if it is missing, evaluateType is null.
        return evaluateType.equals("3")?R.string.vip_tousu:R.string.vip_pay_title;
    }

    Context activityContext;
    EditText teacherPhoneEdit;
    EditText teacherNameEdit;
    TextView userPhoneText;
    EditText passwordEdit;
    EditText unitEdit;
    TextView timeText;
    float payAmount;
    Button payButton;
    TextView complainText;
    String orderId;
    String evaluateType;
    Boolean paying = false;
    private String userPhone;
    private RelativeLayout advLayout;
    NumberPicker startPicker;
    NumberPicker endPicker;
    String tradeId;

    boolean payPending = false;

    int durationMinutes = 0;
    String[] durations = new String[]{"0", "30"};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 is handled, whatever the result code: it clears payPending,
        // shows the label with the amount and hides the complaint text.
        if(requestCode == 10000) {
            this.payPending = false;
            this.payButton.setText("确认支付" + this.payAmount + "元");
            this.complainText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPayStart(Context context) {

    }

    @Override
    protected final void onPayResult(String orderNo, int resultCode) {

    }
}
