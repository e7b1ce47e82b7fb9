/*
 * Drives the VIP recharge form. The user picks one of three preset amount tiles or types another
 * amount, enters a name and phone, and picks a channel; the fields amount and selectedChannel are
 * shared by the listeners and updateRechargeButton. createContentView binds the views, prefills
 * name and phone from AppPrefs, and creates a VipChargeRequest that reports failed payments.
 * Channel callbacks save the name and phone. If the intent type is "1", they return the result to
 * the calling activity and finish; otherwise they route it through onActivityResult to a lazily
 * created PayHandler.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;
import com.alipay.sdk.app.PayResult;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.VipChargeRequest;
import com.calsazo.education.pay.PayChannel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.education.model.PayModel;

public class VipRechargePayFragment extends BasePayFragment implements View.OnClickListener, ApiListener {

    final String tag = VipRechargePayFragment.class.getName();
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private String payType;
    private View rootView;

    /**
     * Highlights the first preset tile and gives its number and unit the selected colour, while
     * the other two tiles return to normal and hint colours. The two sibling methods do the same
     * for their own tiles.
     */
    static void selectOneThousand(VipRechargePayFragment fragment) {
        fragment.oneLayout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.threeLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.fiveLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.oneThousandText.setTextColor(fragment.selectedColor);
        fragment.oneThousandUnitText.setTextColor(fragment.selectedColor);
        fragment.threeThousandText.setTextColor(fragment.normalColor);
        fragment.threeThousandUnitText.setTextColor(fragment.hintColor);
        fragment.fiveThousandText.setTextColor(fragment.normalColor);
        fragment.fiveThousandUnitText.setTextColor(fragment.hintColor);
    }

    // Enables the recharge button only with a chosen channel and an amount of at least 100
    static void updateRechargeButton(VipRechargePayFragment fragment) {
        // A null or empty amount, or channel 0, falls to the disabled branch.
        if (fragment.selectedChannel != 0 && fragment.amount != null && !fragment.amount.equals("")) {
            // A nonzero channel other than 1 or 3 enables the button but keeps its previous label.
            if (fragment.selectedChannel == 1) {
                fragment.rechargeButton.setText("支付宝充值" + fragment.amount + "元");
            } else if (fragment.selectedChannel == 3) {
                fragment.rechargeButton.setText("微信充值" + fragment.amount + "元");
            }
            fragment.rechargeButton.setClickable(true);
            fragment.rechargeButton.setBackgroundResource(R.drawable.textview_style);
            // This check runs after enabling, so amounts below 100 are switched off again. For
            // example, "50" disables the button with the plain label, while "300" on channel 3
            // stays enabled with the WeChat label and 300. The amount must be decimal digits for
            // parseInt.
            if (Integer.parseInt(fragment.amount) < 100) {
                fragment.rechargeButton.setClickable(false);
                fragment.rechargeButton.setText("确认充值");
                fragment.rechargeButton.setBackgroundResource(R.drawable.textview_unpress);
            }
        } else {
            fragment.rechargeButton.setText("确认充值");
            fragment.rechargeButton.setClickable(false);
            fragment.rechargeButton.setBackgroundResource(R.drawable.textview_unpress);
        }
    }

    static void selectThreeThousand(VipRechargePayFragment fragment) {
        fragment.threeLayout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.oneLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.fiveLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.threeThousandText.setTextColor(fragment.selectedColor);
        fragment.threeThousandUnitText.setTextColor(fragment.selectedColor);
        fragment.oneThousandText.setTextColor(fragment.normalColor);
        fragment.oneThousandUnitText.setTextColor(fragment.hintColor);
        fragment.fiveThousandText.setTextColor(fragment.normalColor);
        fragment.fiveThousandUnitText.setTextColor(fragment.hintColor);
    }

    static void selectFiveThousand(VipRechargePayFragment fragment) {
        fragment.fiveLayout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.threeLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.oneLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.fiveThousandText.setTextColor(fragment.selectedColor);
        fragment.fiveThousandUnitText.setTextColor(fragment.selectedColor);
        fragment.oneThousandText.setTextColor(fragment.normalColor);
        fragment.oneThousandUnitText.setTextColor(fragment.hintColor);
        fragment.threeThousandText.setTextColor(fragment.normalColor);
        fragment.threeThousandUnitText.setTextColor(fragment.hintColor);
    }

    /**
     * Returns all three tiles to the unselected border and colours, so none is highlighted.
     */
    static void clearAmountSelection(VipRechargePayFragment fragment) {
        fragment.oneLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.threeLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.fiveLayout.setBackgroundResource(R.drawable.vip_border);
        fragment.oneThousandText.setTextColor(fragment.normalColor);
        fragment.oneThousandUnitText.setTextColor(fragment.hintColor);
        fragment.threeThousandText.setTextColor(fragment.normalColor);
        fragment.threeThousandUnitText.setTextColor(fragment.hintColor);
        fragment.fiveThousandText.setTextColor(fragment.normalColor);
        fragment.fiveThousandUnitText.setTextColor(fragment.hintColor);
    }

    @Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

		// Inflated with a null parent, so no container's layout parameters are applied to the root
		// here.
		rootView = inflater.inflate(R.layout.activity_vip_recharge, null);

		yuanText = (TextView) rootView.findViewById(R.id.yuan);
		oneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_one);
		threeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_three);
		fiveLayout = (RelativeLayout) rootView.findViewById(R.id.rl_five);
		oneThousandText = (TextView) rootView.findViewById(R.id.one_thousand);
		oneThousandUnitText = (TextView) rootView.findViewById(R.id.one_thousand_unit);
		threeThousandText = (TextView) rootView.findViewById(R.id.three_thousand);
		threeThousandUnitText = (TextView) rootView.findViewById(R.id.three_thousand_nunt);
		fiveThousandText = (TextView) rootView.findViewById(R.id.five_thousand);
		fiveThousandUnitText = (TextView) rootView.findViewById(R.id.five_thousand_nuit);
		otherCountEdit = (EditText) rootView.findViewById(R.id.other_count);
		phoneEdit = (EditText) rootView.findViewById(R.id.phone_nu);
		nameEdit = (EditText) rootView.findViewById(R.id.name_nu);
		alipayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_alipay);
		wechatLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wechat);
		alipayCheckedImage = (ImageView) rootView.findViewById(R.id.img_alipay_checked);
		wechatCheckedImage = (ImageView) rootView.findViewById(R.id.imgv_wx_checked);
		rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);
		// The prefill runs before the watchers are attached below, so it fires none of them.
		if (!TextUtils.isEmpty(AppPrefs.getSaleName(activity))) {
			nameEdit.setText(AppPrefs.getSaleName(activity));
		}
		if (!TextUtils.isEmpty(AppPrefs.getSaleMobile(activity))) {
			phoneEdit.setText(AppPrefs.getSaleMobile(activity));
		}

		oneLayout.setOnClickListener(new Amount1000ClickListener(this));
		threeLayout.setOnClickListener(new Amount3000ClickListener(this));
		fiveLayout.setOnClickListener(new Amount5000ClickListener(this));
		otherCountEdit.addTextChangedListener(new CustomAmountWatcher(this));
		phoneEdit.addTextChangedListener(new NameTextWatcher2(this));
		nameEdit.addTextChangedListener(new MobileTextWatcher(this));

		alipayLayout.setOnClickListener(new PaymentMethod1ClickListener(this));
		wechatLayout.setOnClickListener(new PaymentMethod3ClickListener(this));



		rechargeButton.setOnClickListener(new RechargeSubmitListener(this));

		// Read here and checked in the success callbacks, where "1" sends the result back to the
		// caller.
		payType = activity.getIntent().getStringExtra("type");
		this.payReporter = new VipChargeRequest(activity);
		// The fragment itself receives the request's replies, and its onResult and onError do
		// nothing.
		this.payReporter.setListener(this);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    }

    /**
     * 0 means no channel; updateRechargeButton treats 1 as Alipay and 3 as WeChat.
     */
    int selectedChannel;
    /**
     * Selected tiles use selectedColor for number and unit; unselected ones use normalColor for
     * the number and hintColor for the unit.
     */
    int selectedColor = Color.parseColor("#0091ff");
    int normalColor = Color.parseColor("#777777");

    @Override
    public final void onAlipaySuccess(Object paramObject) {

        // Saving name and phone here lets the next createContentView prefill them.
        AppPrefs.setSaleName(activity, nameEdit.getText().toString());
        AppPrefs.setSaleMobile(activity, phoneEdit.getText().toString());


        PayModel resultModel = (PayModel) paramObject;

        Intent intent = new Intent();
        // The order number comes from the PayModel carried in the success payload.
        intent.putExtra("order", resultModel.result.orderNo);
        // With type "1" the host gets 20000 and closes. Otherwise the intent goes to the local
        // handler as 20000.
        if (payType != null && payType.equals("1")) {
            activity.setResult(20000,intent);
            activity.finish();
        } else {
            onActivityResult(0, 20000, intent);

        }
    }

    @Override
    public final void onAlipayResult(Object paramObject) {

        // Expects an array holding a PayModel and then a PayResult; any other payload is ignored.
        if (paramObject instanceof Object[]) {
            final Object[] resultArray = (Object[]) paramObject;
            PayModel resultModel = (PayModel) resultArray[0];
            PayResult payResult = (PayResult) resultArray[1];
            if (payResult != null) {
                // The last argument, 1, matches the Alipay channel number; without a PayResult the
                // failure is reported with code "-2" and a fixed message.
                payReporter.onPayFailure(resultModel.result.orderNo, payResult.getResultStatus(), payResult.getMemo(), 1);
            } else {
                payReporter.onPayFailure(resultModel.result.orderNo, "-2", "未知异常", 1);
            }

        }

    }

    @Override
    public final void onWechatResult(Object paramObject) {

        Intent intent = (Intent) paramObject;

        AppPrefs.setSaleName(activity, nameEdit.getText().toString());
        AppPrefs.setSaleMobile(activity, phoneEdit.getText().toString());
        // Mirrors the Alipay success path, with result code 20001 in place of 20000.
        if (payType != null && payType.equals("1")) {
            activity.setResult(20001, intent);
            activity.finish();
        } else {
            finishWithResult(intent);
        }

    }

    @Override
    public final void onPayError(Object paramObject) {
        // Only an Intent payload with a non-empty "order" extra is reported; the error code is
        // also used as the message, and the channel is 3.
        if (paramObject instanceof Intent) {
            Intent data = (Intent) paramObject;
            String orderNo = data.getStringExtra("order");
            String errCode = data.getStringExtra("err");
            if (!TextUtils.isEmpty(orderNo)) {
                payReporter.onPayFailure(orderNo, errCode, errCode, 3);
            }
        }
    }

    int hintColor = Color.parseColor("#aeaeae");

    @Override
    public final void onResult(Object paramObject) {

    }

    @Override
    public final void onError(Object paramObject) {

    }

    /**
     * Passes the data to this fragment's own onActivityResult as code 20001, the code the WeChat
     * path uses.
     */
    private void finishWithResult(Intent data) {
        onActivityResult(0, 20001, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // -1 is the value of Activity.RESULT_OK, set on the host when this fragment is destroyed.
        activity.setResult(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only codes 20000 and 20001 are handled here; any other code only reaches the superclass.
        if (resultCode == 20000 || resultCode == 20001) {
            if (this.payManager == null) {
                // The handler is created once and reused, but each result sets a fresh callback
                // that carries the current data.
                this.payManager = new PayHandler(getActivity(), PayChannel.VIP);

            }
            this.payManager.setCallback(new VipRechargeCallback(this, data));
            this.payManager.handleResult(getActivity(), resultCode, data);
        }
    }

    RelativeLayout oneLayout;
	RelativeLayout threeLayout;
	RelativeLayout fiveLayout;
    TextView yuanText;
	TextView oneThousandText;
	TextView oneThousandUnitText;
	TextView threeThousandText;
	TextView threeThousandUnitText;
	TextView fiveThousandText;
	TextView fiveThousandUnitText;
	EditText otherCountEdit;
	EditText phoneEdit;
	EditText nameEdit;

	ImageView alipayCheckedImage;
	ImageView wechatCheckedImage;
	Button rechargeButton;
	/**
	 * Reports failed payments with order number, code, message and channel number.
	 */
	VipChargeRequest payReporter;
	/**
	 * Kept as text; updateRechargeButton parses it with Integer.parseInt.
	 */
	String amount;
	PayHandler payManager = null;

}
