/*
 * One listener serves the whole report flow in turn. The menu click requests the report reasons,
 * the first answer shows the choice dialog, the choice sends the report, and the second answer
 * confirms it. The reasons field tells the two answers apart, and errors from both requests share
 * one toast.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;
import com.calsazo.education.model.ReportListModel;
import com.calsazo.education.widget.HistoryMenuCallback;
import com.calsazo.education.widget.ListChoiceDialog;
import com.calsazo.util.ToastUtil;

/**
 * The detail's right menu has one item, 举报: it closes the menu, loads the report reasons
 * (report/list), lets the user pick one and reports the post (topic/report).
 */
final class CircleDetailMenuClickListener implements AdapterView.OnItemClickListener, ApiListener,
        HistoryMenuCallback {

    final CircleDetailActivity activity;
    private ReportListModel reasons;

    CircleDetailMenuClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
        }
        CircleDetailActivity.clearPopupMenu(activity);
        // Reset so that the next onResult is read as the reason list.
        reasons = null;
        AuthApi api = new AuthApi(activity);
        api.setListener(this);
        api.getReportList("1");
    }

    @Override
    public void onResult(Object result) {
        // The first reply after the click is the reason list; any later reply is the report's
        // answer.
        if (reasons == null) {
            reasons = (ReportListModel) result;
            // An empty or missing list ends the flow without a dialog.
            if (reasons.result == null || reasons.result.isEmpty()) {
                return;
            }
            String[] names = new String[reasons.result.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = reasons.result.get(i).name;
            }
            new ListChoiceDialog(activity, "举报", names, this).show();
        } else {
            ToastUtil.show(activity, "举报成功");
        }
    }

    @Override
    public void onItemSelected(int position) {
        AuthApi api = new AuthApi(activity);
        api.setListener(this);
        // position indexes the same list the names were built from, so it picks that reason's
        // type.
        api.reportTopic(activity.circleModel.postId, reasons.result.get(position).type, "1");
    }

    @Override
    public void onError(Object error) {
        // String errors are shown as given; any other error shows a generic failure text.
        ToastUtil.show(activity, error instanceof String ? (String) error : "举报失败");
    }
}
