/*
 * Stores a page of VIP trade history from VipApi.loadTradeList through the content resolver at
 * VipTable.Columns.VIPURL, then passes the parsed VipHistoryModel to the owner's listener. The
 * page number given at construction decides whether the table is cleared first, so loading page 1
 * starts the stored history over while later pages add to it. A null model or one without result
 * gives onError(null), and a transport failure also gives onError(null).
 */
package com.calsazo.education.api;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.calsazo.education.model.VipHistoryModel;
import com.calsazo.education.model.VipTable;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** 支付历史记录数据 */
final class VipTradeListHandler extends AsyncHttpResponseHandler {

    final VipApi owner;

    /**
     * The page this handler answers for; only the value 1 triggers the delete below.
     */
    final int pageNo;

    VipTradeListHandler(VipApi owner, int pageNo) {
        this.owner = owner;
        this.pageNo = pageNo;
    }

    @Override
    public final void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {

        String json = responseBody == null ? "" : new String(responseBody);
        VipHistoryModel vipHistoryModel = new Gson().fromJson(json, VipHistoryModel.class);
        if (vipHistoryModel != null && vipHistoryModel.result != null) {

            if (this.pageNo == 1) {
                // A null selection asks the provider to delete all rows, so with pageNo 1 the
                // stored rows are dropped before the new page is inserted, while pageNo 2 or later
                // inserts next to what is already there.
                this.owner.context.getContentResolver().delete(VipTable.Columns.VIPURL, null, null);// 刷新
            }

            for (int i = 0; i < vipHistoryModel.result.data.size(); i++) {
                VipHistoryModel.VipItem vipItem = vipHistoryModel.result.data.get(i);

                ContentValues values = new ContentValues();
                // Each item becomes one row, with keys named after the VipItem fields.
                values.put("description", vipItem.description);
                values.put("durationDesc", vipItem.durationDesc);
                values.put("feePerHourDesc", vipItem.feePerHourDesc);
                values.put("goldType", vipItem.goldType);
                values.put("pay", vipItem.pay);
                values.put("payType", vipItem.payType);
                values.put("salesMobile", vipItem.salesMobile);
                values.put("salesName", vipItem.salesName);
                values.put("teacherMobile", vipItem.teacherMobile);
                values.put("teacherName", vipItem.teacherName);
                values.put("time", vipItem.time);
                this.owner.context.getContentResolver().insert(VipTable.Columns.VIPURL, values);
            }

            // The listener is called only after every row of the page has been inserted.
            if (this.owner.listener != null) {
                this.owner.listener.onResult(vipHistoryModel);
            }
        } else {
            if (this.owner.listener != null) {
                this.owner.listener.onError(null);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.owner.listener.onError(null);
    }
}
