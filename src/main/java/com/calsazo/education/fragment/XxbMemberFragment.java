/*
 * Runs the membership screen: the user's status, a button for each product on sale, and a
 * pull-to-refresh list of past orders. initData makes one ChargeApi both the data source and the
 * pay request, then retry asks for the status, the products and orders page 1. All three replies
 * reach onResult, which tells them apart by model type. A product button only records the choice;
 * the Alipay or WeChat button then posts an order with the product's id and platform code 1 or 3.
 * The pay callbacks pass success to PayHandler and report failures back through the pay request,
 * and onPaid reloads the status and the orders.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.senior.oe.st.edy.R;

import com.calsazo.education.BasePayFragment;
import com.calsazo.education.PayHandler;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.ChargeApi;
import com.calsazo.education.helper.DataPager;
import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.education.model.XxbMemberInfoResult;
import com.calsazo.education.pay.PayChannel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The membership screen (会员), its products (bought with Alipay or WeChat, checked with vip=2) and the
 * orders, 20 a page with pull to refresh.
 */
public class XxbMemberFragment extends BasePayFragment implements ApiListener, View.OnClickListener {

    PayHandler payHelper;
    PullToRefreshListView listView;
    DataPager<PullToRefreshListView> stateHelper;
    /**
     * Marks an orders load in progress. While it is true, onError shows the error state.
     */
    boolean loading;
    ArrayAdapter<String> adapter;
    /**
     * The next orders page. At 1, the reply replaces the rows.
     */
    int page = 1;

    private TextView infoText;
    private TextView selectedText;
    private LinearLayout productsLayout;
    private final ArrayList<String> rows = new ArrayList<String>();
    /**
     * Null until a product button is tapped. The pay buttons refuse to start an order while it is
     * null.
     */
    private ChargeCategoriesListModel.Category selected;
    /**
     * All of its requests report to this fragment, so onResult and onError receive every reply.
     */
    private ChargeApi chargeApi;

    static void setLoading(XxbMemberFragment fragment) {
        fragment.loading = true;
    }

    static void resetPage(XxbMemberFragment fragment) {
        fragment.page = 1;
    }

    /**
     * Shows the loading state but leaves the loading flag to the caller. Without that flag, a
     * failed request would leave the loading state showing.
     */
    static void loadOrders(XxbMemberFragment fragment, int page) {
        fragment.stateHelper.setState(DataPager.STATE_LOADING);
        fragment.chargeApi.loadChargeOrderDetails(page);
    }

    /**
     * The flag and the page are set before loadOrders, so a failure shows the error state and a
     * success replaces the rows.
     */
    static void retry(XxbMemberFragment fragment) {
        fragment.chargeApi.loadUserVipInfo();
        fragment.chargeApi.loadChargeCategories();
        setLoading(fragment);
        resetPage(fragment);
        loadOrders(fragment, fragment.page);
    }

    /** A product was paid: the membership and the orders again. */
    static void onPaid(XxbMemberFragment fragment) {
        fragment.chargeApi.loadUserVipInfo();
        setLoading(fragment);
        resetPage(fragment);
        loadOrders(fragment, fragment.page);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xxb_member_fragment, null);
        infoText = (TextView) view.findViewById(R.id.member_info);
        selectedText = (TextView) view.findViewById(R.id.member_selected);
        productsLayout = (LinearLayout) view.findViewById(R.id.member_products);
        view.findViewById(R.id.member_alipay).setOnClickListener(this);
        view.findViewById(R.id.member_wechat).setOnClickListener(this);
        listView = (PullToRefreshListView) view.findViewById(R.id.member_orders);
        stateHelper = new DataPager<PullToRefreshListView>(listView, getActivity(), DataPager.TYPE_VIP);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnRefreshListener(new XxbMemberRefreshListener(this));
        infoText.setOnClickListener(new XxbMemberRetryClickListener(this));
        return view;
    }

    @Override
    protected void initData() {
        chargeApi = new ChargeApi(activity);
        chargeApi.setListener(this);
        // The same object serves as BasePayFragment's payRequest, which onClick and the pay
        // callbacks use.
        payRequest = chargeApi;
        payHelper = new PayHandler(activity, PayChannel.XXB_MEMBER);
        payHelper.setCallback(new XxbMemberPayCallback(this));
        retry(this);
    }

    @Override
    public void onClick(View view) {
        // With no product chosen, a prompt appears and no order is posted.
        if (selected == null) {
            selectedText.setText("请先选择会员类型");
            return;
        }
        // Only the two pay buttons use this listener. Alipay gives 1 and the other gives 3, which
        // the failure reports below reuse.
        int platform = view.getId() == R.id.member_alipay ? 1 : 3;
        RequestParams params = new RequestParams();
        params.put("chargeCateId", selected.id);
        params.put("platform", platform);
        payRequest.postPayOrder(params, platform, activity.payHandler);
    }

    @Override
    public void onResult(Object result) {
        // Replies that arrive after the fragment has detached are ignored.
        if (!isAdded()) {
            return;
        }
        if (result instanceof XxbMemberInfoResult) {
            XxbMemberInfoResult.Info info = ((XxbMemberInfoResult) result).result;
            // A missing info object or a vip_type of 0 means the user is not a member. Otherwise
            // the expiry time is shown as a date.
            infoText.setText(info == null || info.vip_type == 0 ? "您还不是会员"
                    : "会员有效期至" + DateFormat.format("yyyy-MM-dd", info.vip_expire_time));
        } else if (result instanceof ChargeCategoriesListModel) {
            showProducts(((ChargeCategoriesListModel) result).result);
        } else if (result instanceof XxbMemberHistoryModel) {
            showOrders(((XxbMemberHistoryModel) result).result);
        }
    }

    private void showProducts(ArrayList<ChargeCategoriesListModel.Category> products) {
        // Old buttons are removed first, so a repeated reply does not duplicate them. A null list
        // leaves the area empty.
        productsLayout.removeAllViews();
        if (products == null) {
            return;
        }
        for (final ChargeCategoriesListModel.Category c : products) {
            Button button = new Button(getActivity());
            button.setText(c.name + " " + (c.money / 100) + "元");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a product only stores the choice and names it; payment waits for a
                    // pay button.
                    selected = c;
                    selectedText.setText("已选：" + c.name);
                }
            });
            productsLayout.addView(button);
        }
    }

    private void showOrders(XxbMemberHistoryModel.History history) {
        // Any orders reply ends the load and the spinner before the rows change.
        loading = false;
        listView.onRefreshComplete();
        // Only the current page field decides whether to clear. retry and onPaid set it to 1
        // before asking.
        if (page == 1) {
            rows.clear();
        }
        if (history != null && history.data != null) {
            for (XxbMemberHistoryModel.Item item : history.data) {
                rows.add(item.name + " " + (item.money / 100) + "元 " + ("paid".equals(item.status) ? "已支付" : "未支付")
                        + " " + DateFormat.format("yyyy-MM-dd HH:mm", item.time));
            }
            // Example: a first page with 20 orders moves page to 2. An empty page leaves it
            // unchanged.
            if (!history.data.isEmpty()) {
                page++;
            }
        }
        adapter.notifyDataSetChanged();
        stateHelper.setState(rows.isEmpty() ? DataPager.STATE_EMPTY : DataPager.STATE_NORMAL);
    }

    @Override
    public void onError(Object error) {
        if (!isAdded()) {
            return;
        }
        // Errors outside an orders load are ignored. Because every ChargeApi call reports here, a
        // failed status or product request during a load also ends that load with the error state.
        if (loading) {
            loading = false;
            listView.onRefreshComplete();
            stateHelper.setState(DataPager.STATE_ERROR);
        }
    }

    @Override
    public void onAlipaySuccess(Object result) {
        Intent intent = new Intent();
        // The order number goes to PayHandler in an intent under "order".
        intent.putExtra("order", ((PayModel) result).result.orderNo);
        payHelper.handleResult(activity, 20000, intent);
    }

    @Override
    public void onAlipayResult(Object result) {
        // Only an array holding the PayModel and then the PayResult is handled; any other shape is
        // ignored.
        if (result instanceof Object[]) {
            PayModel model = (PayModel) ((Object[]) result)[0];
            com.alipay.sdk.app.PayResult payResult = (com.alipay.sdk.app.PayResult) ((Object[]) result)[1];
            if (payResult != null) {
                // The result's status and memo are reported when a PayResult is present, and "-2"
                // with an unknown-error message when it is not. The 1 matches the Alipay platform
                // code.
                payRequest.onPayFailure(model.result.orderNo, payResult.getResultStatus(), payResult.getMemo(), 1);
            } else {
                payRequest.onPayFailure(model.result.orderNo, "-2", "未知异常", 1);
            }
        }
    }

    @Override
    public void onWechatResult(Object result) {
        payHelper.handleResult(activity, 20001, (Intent) result);
    }

    @Override
    public void onPayError(Object result) {
        if (result instanceof Intent) {
            Intent data = (Intent) result;
            String orderNo = data.getStringExtra("order");
            // Without an order number nothing is reported. Otherwise the err extra serves as both
            // the code and the message, with the WeChat platform code 3.
            if (orderNo != null) {
                payRequest.onPayFailure(orderNo, data.getStringExtra("err"), data.getStringExtra("err"), 3);
            }
        }
    }
}
