/*
 * Recharge screen. On creation it inflates the layout, starts loading the charge categories
 * through a RechargeRequest that reports back to onResult and onError, and binds the option list.
 * The pay button posts an order built from the chargeCateId and platform held at click time. The
 * payment callbacks then either set a result on the host activity and finish it, or report the
 * failure through the same request object.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.senior.oe.st.edy.R;
import com.alipay.sdk.app.PayResult;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.RechargeOptionListModel;
import com.calsazo.education.model.RechargeOptionModel;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 充值 fragment
 */
public class WalletPayFragment extends BasePayFragment implements View.OnClickListener, com.calsazo.education.api.ApiListener {

    private View contentView;
    private RelativeLayout wxOption;
    /**
     * Starts at 0. It is sent both as the platform request parameter and as the second argument of
     * postPayOrder.
     */
    public int platform = 0;

    ImageView wxCheckedIcon;
    ImageView alipayCheckedIcon;
    private RelativeLayout alipayOption;
    Button payButton;

    private NoScrollListView optionListView;
    RechargeOptionAdapter optionAdapter;
    ArrayList<RechargeOptionModel> rechargeOptions;
    boolean optionsLoaded = false;

    /**
     * Stays null until the first category list arrives. After that it holds the first option's id
     * unless changed elsewhere.
     */
    String chargeCateId;

    private com.calsazo.education.api.RechargeRequest payTask;

    String pendingOrderNo = null;

    /**
     * Sets optionsLoaded and always returns true.
     */
    static boolean setOptionsLoaded(WalletPayFragment fragment) {
        fragment.optionsLoaded = true;
        return true;
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, Bundle bundle) {
        contentView = layoutInflater.inflate(R.layout.activity_recharge_tc, null);

        payButton = (Button) contentView.findViewById(R.id.btn_pay);
        alipayOption = (RelativeLayout) contentView.findViewById(R.id.option_alipay_rl);
        wxOption = (RelativeLayout) contentView.findViewById(R.id.option_wx_rl);
        wxCheckedIcon = (ImageView) contentView.findViewById(R.id.imgv_wx_checked);
        alipayCheckedIcon = (ImageView) contentView.findViewById(R.id.img_alipay_checked);
        payButton.setBackgroundResource(R.drawable.textview_unpress);
        payButton.setOnClickListener(this);

        // The listener is attached before loadChargeCategories, so the category response reaches
        // onResult.
        payTask = new com.calsazo.education.api.RechargeRequest(getActivity());
        payTask.setListener(this);
        payTask.loadChargeCategories();

        // Called here so the list view exists before its item click listener is attached below.
        initOptionList();

        // This comes after setOnClickListener, which makes a view clickable, so the button ends up
        // not clickable.
        payButton.setClickable(false);

        Intent intent = getActivity().getIntent();
        // Both payment option listeners receive the host activity's launch intent.
        alipayOption.setOnClickListener(new WalletPlatform1ClickListener(this, intent));
        wxOption.setOnClickListener(new WalletPlatform3ClickListener(this, intent));

        optionListView.setOnItemClickListener(new RechargeOptionItemClickListener(this));

        return contentView;
    }

    private void initOptionList() {
        optionListView = (NoScrollListView) contentView.findViewById(R.id.list_view_options);
        optionAdapter = new RechargeOptionAdapter(this);
        optionListView.setAdapter(optionAdapter);
    }

    @Override
    protected final void initData() {
        super.initData();
    }

    @Override
    public final void releaseResources() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the pay button is handled here. A click that AppUtils.isFastClick flags returns early
     * without building a request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                if (com.calsazo.education.helper.AppUtils.isFastClick()) {
                    return;
                }
                if (view instanceof Button) {
                    RequestParams params = new RequestParams();
                    params.put("chargeCateId", chargeCateId);
                    params.put("platform", platform);
                    // The payment outcome goes to the activity's payHandler, not back into this
                    // method.
                    payTask.postPayOrder(params, platform, activity.payHandler);
                }
                break;
        }
    }

    @Override
    public final void onResult(Object o) {
        // Other result types are ignored.
        if (o instanceof RechargeOptionListModel) {
            RechargeOptionListModel model = (RechargeOptionListModel) o;
            if (model != null) {
                rechargeOptions = model.result;
                // A null or empty list leaves chargeCateId unchanged.
                if (rechargeOptions != null && rechargeOptions.size() > 0) {
                    chargeCateId = rechargeOptions.get(0).id;
                }
                // Builds a new adapter and list binding after rechargeOptions is replaced.
                initOptionList();
            }
        }
    }

    @Override
    public final void onError(Object o) {
        // Skipped when the fragment is not attached, since getString and getActivity need a host
        // activity.
        if (isAdded()) {
            ToastUtil.show((Context) getActivity(), getString(R.string.network_error));
        }
    }

    /**
     * On a PayModel result, returns the order number in the "order" extra with result code 20000
     * and closes the activity.
     */
    @Override
    public final void onAlipaySuccess(Object o) {
        if (o instanceof PayModel) {
            PayModel resp = (PayModel) o;
            Intent data = new Intent();
            data.putExtra("order", resp.result.orderNo);
            activity.setResult(20000, data);
            activity.finish();
        }
    }

    @Override
    public final void onAlipayResult(Object o) {
        // Expects an array of a PayModel at index 0 and a PayResult at index 1.
        if (o instanceof Object[]) {
            Object[] params = (Object[]) o;
            if (params != null) {
                PayModel prePayModel = (PayModel) params[0];
                PayResult payResult = (PayResult) params[1];
                if (payResult != null) {
                    // Reports the PayResult's status and memo, or "-2" with a fixed message when
                    // there is no PayResult. Either way it passes 1 as the last argument.
                    payTask.onPayFailure(prePayModel.result.orderNo, payResult.getResultStatus(), payResult.getMemo(), 1);
                } else {
                    payTask.onPayFailure(prePayModel.result.orderNo, "-2", "未知异常", 1);
                }
                ToastUtil.show(activity, "支付未完成");
            }
        }
    }

    /**
     * Passes the received Intent back as the result data with result code 20001 and closes the
     * activity.
     */
    @Override
    public final void onWechatResult(Object o) {
        if (o instanceof Intent) {
            Intent data = (Intent) o;
            if (data != null) {
                activity.setResult(20001, data);
                activity.finish();
            }
        }
    }

    @Override
    public final void onPayError(Object o) {
        if (o instanceof Intent) {
            Intent resp = (Intent) o;
            if (resp != null) {
                // The "order" extra, held in errCode, is the order number given to onPayFailure.
                // The "err" extra is passed as both the status and the message.
                String errCode = resp.getStringExtra("order");
                String errMsg = resp.getStringExtra("err");
                // With no order number, nothing is reported and no toast is shown.
                if (!TextUtils.isEmpty(errCode)) {
                    payTask.onPayFailure(errCode, errMsg, errMsg, 3);
                    ToastUtil.show(activity, "支付未完成");
                }
            }
        }
    }
}
