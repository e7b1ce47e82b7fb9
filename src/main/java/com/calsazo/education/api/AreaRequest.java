/*
 * Loads region and school lists for a parent id. Each call shows a progress dialog, builds the
 * address from the id, and hands the reply to AreaListHandler or SchoolListHandler. Those handlers
 * pass a JSONArray to the shared listener and close the dialog. With no network, the dialog is
 * closed here and a toast shown instead of sending.
 */
package com.calsazo.education.api;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.calsazo.net.HttpHelper;
import com.calsazo.net.NetworkUtil;
import com.calsazo.education.widget.DialogHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

public final class AreaRequest extends ApiBase {

    public AreaRequest(Context context) {
        super(context);
    }

    public final void loadArea(String parentId) {

        // A null or empty id returns before any dialog is created, so nothing is shown or sent and
        // the listener is not called.
        if (TextUtils.isEmpty(parentId)) return;

        AlertDialog dialog = DialogHelper.createProgressDialog(context, "加载中...");
        if (dialog != null) dialog.show();

        String url = String.format("http://webapi.learnapp.example:3000/api/area/%s", parentId);
        RequestParams params = new RequestParams();
        // The handler gets the same dialog so it can close it once a reply or a failure arrives.
        AreaListHandler handler = new AreaListHandler(this, dialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, false, url, params, responseHandler);
        } else {
            showNetworkErrorToast();
            dismissDialog(dialog);
        }
    }

    public final void loadSchool(String parentId) {

        if (TextUtils.isEmpty(parentId)) return;

        // The same flow as loadArea, except that the id is appended to the school path and
        // SchoolListHandler reads the reply.
        AlertDialog dialog = DialogHelper.createProgressDialog(context, "加载中...");
        if (dialog != null) dialog.show();

        String url = String.format("http://webapi.learnapp.example:3000/api/area/school/" + parentId);
        RequestParams params = new RequestParams();
        SchoolListHandler handler = new SchoolListHandler(this, dialog);
        XXBHttpResponseHandler responseHandler = new XXBHttpResponseHandler(context, handler);
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpHelper.request(context, false, url, params, responseHandler);
        } else {
            showNetworkErrorToast();
            dismissDialog(dialog);
        }
    }
}
