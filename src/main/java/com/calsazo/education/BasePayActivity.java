package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import cc.senior.oe.st.edy.R;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.CoursePurchaseFragment;
import com.calsazo.education.fragment.XxbMemberFragment;
import com.calsazo.education.pay.PayChannel;

/**
 * The pay screen: shows the pay fragment of the channel PayLauncher names (the wallet recharge
 * without one) and passes the payment SDKs' answers to it through payHandler.
 */
public class BasePayActivity extends BaseFragmentActivity {

    public static final String EXTRA_TITLE = "titleRes";
    public static final String EXTRA_CHANNEL = "channel";

    /** Alipay calls that came back empty since the last answer. */
    static int payRetryCount;
    static Context appContext;

    public PayResultHandler payHandler;
    BasePayFragment callback;
    /** The platform of the order: 1 Alipay, 3 WeChat. */
    public int payType;

    /** Alipay answered: the retry count starts again. */
    static void onPayResponse() {
        payRetryCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        payHandler = new PayResultHandler(this, this);
        payType = getIntent().getIntExtra("payType", 1);
        if (this instanceof CourseWarePurchaseActivity) {
            return; // it shows its own layout and pay fragment
        }
        setContentView(R.layout.pay_activity);
        String channel = getIntent().getStringExtra(EXTRA_CHANNEL);
        callback = createFragment(channel == null ? PayChannel.WALLET : PayChannel.valueOf(channel));
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_container, callback).commitAllowingStateLoss();
    }

    private static BasePayFragment createFragment(PayChannel channel) {
        switch (channel) {
            case VIP:
                return new VipRechargePayFragment();
            case COURSE_WARE:
                return new CoursePurchaseFragment();
            case XXB_MEMBER:
                return new XxbMemberFragment();
            default:
                return new WalletPayFragment();
        }
    }

    @Override
    public int titleRes() {
        return getIntent().getIntExtra(EXTRA_TITLE, R.string.recharge_title);
    }

    @Override
    public boolean isBackBtnShow() {
        return getIntent().getBooleanExtra("leftBtnShow", true);
    }

    @Override
    public int rightBtnRes() {
        return getIntent().getIntExtra("rightBtnNormalResId", 0);
    }

    @Override
    public int rightBtnClickRes() {
        return getIntent().getIntExtra("rightBtnPressedResId", 0);
    }

    @Override
    public void onRightClicked() {
        finish();
    }
}
