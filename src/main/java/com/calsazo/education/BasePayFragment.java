package com.calsazo.education;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.api.PayApi;
import com.calsazo.education.widget.FrameFragment;

/**
 * A pay form inside BasePayActivity. The activity's payHandler hands it the payment SDKs' answers.
 */
public abstract class BasePayFragment extends FrameFragment {

    public BasePayActivity activity;
    protected PayApi payRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BasePayActivity) activity;
        this.activity.callback = this;
    }

    /** Alipay paid the order (a PayModel). */
    public abstract void onAlipaySuccess(Object result);

    /** Alipay did not pay: {PayModel, PayResult or null}, or the error text. */
    public abstract void onAlipayResult(Object result);

    /** WeChat paid: the Intent with the order in "order". */
    public abstract void onWechatResult(Object result);

    /** WeChat did not pay: the Intent with "order" and "err", or the error text. */
    public abstract void onPayError(Object result);

    public void onClick(View view) {
    }
}
