/*
 * Drives the course purchase screen: it shows a link to the course's evaluations and a buy button,
 * and turns a tap on the button into a pay-order request for the course id read from the host
 * activity's intent. Payment outcomes reach it through the Alipay and WeChat callbacks. Successes
 * are re-sent through onActivityResult with result code 20000 or 20001, where a PayHandler for the
 * COURSE_WARE channel handles them. Failures are reported through the same PayChargeRequest that
 * placed the order, so loadData must run before any tap.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.BasePayFragment;
import com.calsazo.education.EvaluateListActivity;
import com.calsazo.education.PayHandler;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.PayChargeRequest;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.pay.PayChannel;
import com.loopj.android.http.RequestParams;

/**
 *
 * 课程购买 fragment
 *
 */
public class CoursePurchaseFragment extends BasePayFragment implements View.OnClickListener, ApiListener {

    // view
    private View rootView;
    private TextView evaluateAmountView, moneyAmountView, moneyUnitView;
    private Button purchaseButton;

    /**
     * Read in loadData from the intent extra "courseId"; it stays 0 when the extra is missing, and
     * 0 is then sent in the order and in the evaluation link.
     */
    private int courseId;

    /**
     * Created on the first handled payment result and reused for later ones.
     */
    PayHandler payHelper = null;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle bundle) {
        rootView = inflater.inflate(R.layout.courseware_purchase_fragment, null);

        evaluateAmountView = (TextView) rootView.findViewById(R.id.evaluate_amount);
        moneyAmountView = (TextView) rootView.findViewById(R.id.money_amount);
        moneyUnitView = (TextView) rootView.findViewById(R.id.money_unit);
        purchaseButton = (Button) rootView.findViewById(R.id.courseware_purchase);
        // Price views are hidden, so only the evaluation link and the buy button show.
        moneyAmountView.setVisibility(View.GONE);
        moneyUnitView.setVisibility(View.GONE);
        evaluateAmountView.setVisibility(View.VISIBLE);
        evaluateAmountView.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected final void loadData() {
        payRequest = new PayChargeRequest(activity);
        payRequest.setListener(this);
        courseId = activity.getIntent().getIntExtra("courseId", 0);
    }

    @Override
    public final void releaseResources() {

    }

    @Override
    public final void onResult(Object obj) {

    }

    @Override
    public final void onError(Object obj) {

    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.courseware_purchase: // 购买
                // Taps that AppUtils.isFastClickLong flags as repeats are dropped, so a burst of
                // taps does not create several orders.
                if (!AppUtils.isFastClickLong()) {
                    RequestParams params = new RequestParams();
                    params.put("courseId", courseId);
                    // Here activity is the inherited field, not the local declared in the default
                    // branch; its payType is sent as the platform and also passed to postPayOrder
                    // along with its payHandler.
                    params.put("platform", activity.payType);
                    payRequest.postPayOrder(params, activity.payType, activity.payHandler);
                }
                break;
            // Any other click, which among the two views given this listener means the evaluation
            // view, opens the evaluation list for this course, passing the id as a string.
            default:
                Activity activity = getActivity();
                Intent intent = new Intent(activity, EvaluateListActivity.class).putExtra("course_ware_id", String.valueOf(courseId));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the codes produced by onAlipaySuccess (20000) and onWechatResult (20001) are
        // handled; any other result reaches only the superclass.
        if (resultCode == 20000 || resultCode == 20001) {
            if (payHelper == null) {
                payHelper = new PayHandler(getActivity(), PayChannel.COURSE_WARE);
            }
            // A new result listener bound to this fragment is attached on every handled result
            // before the data is passed on.
            payHelper.setCallback(new CoursePayResultListener(this));
            payHelper.handleResult(getActivity(), resultCode, data);
        }
    }

    @Override
    public final void onAlipaySuccess(Object result) {
        Intent intent = new Intent();
        // The paid order's number travels as the "order" extra; request code 0 is used since only
        // the result code is checked.
        intent.putExtra("order", ((PayModel) result).result.orderNo);
        onActivityResult(0, 20000, intent);
    }

    @Override
    public final void onAlipayResult(Object result) {
        // The result must be an array holding the PayModel at index 0 and the Alipay PayResult at
        // index 1; anything else is ignored.
        if (!(result instanceof Object[])) {
            return;
        }
        Object[] arr = (Object[]) result;
        if (arr == null) {
            return;
        }
        PayModel model = (PayModel) arr[0];
        com.alipay.sdk.app.PayResult resultStatus = (com.alipay.sdk.app.PayResult) arr[1];

        // With a PayResult, its status and memo are reported; without one, code "-2" and a fixed
        // message are sent, both with a final argument of 1.
        if (resultStatus != null) {
            payRequest.onPayFailure(model.result.orderNo, resultStatus.getResultStatus(), resultStatus.getMemo(), 1);
        } else {
            payRequest.onPayFailure(model.result.orderNo, "-2", "未知异常", 1);
        }
    }

    @Override
    public final void onWechatResult(Object result) {
        Intent intent = (Intent)result;
        if (intent != null) {
            onActivityResult(0, 20001, intent);
        }
    }

    @Override
    public final void onPayError(Object result) {
        // Only an Intent is read; nothing is reported without an order number, and the error code
        // serves as both code and message, with a final argument of 3.
        if (!(result instanceof Intent)) return;
        Intent intent = (Intent)result;
        String orderNo = intent.getStringExtra("order");
        String errCode = intent.getStringExtra("err");
        if (!TextUtils.isEmpty(orderNo)) {
            payRequest.onPayFailure(orderNo, errCode, errCode, 3);
        }
    }
}
