/*
 * Acts on the choice made in the history menu. Item 0 re-uploads failed images when the network is
 * up, and item 1 deletes pending uploads from the image cache. Either success hides the upload
 * entrance view.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.data.ImageCache;
import com.calsazo.education.widget.HistoryMenuCallback;
import com.calsazo.net.NetworkUtil;
import com.calsazo.util.ToastUtil;

final class HistoryActionListener implements HistoryMenuCallback {

    final HistoryActivity activity;
    HistoryActionListener(HistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public final void onItemSelected(int which) {
        // Values of which other than 0 and 1 are ignored.
        switch (which) {
            case 0:
                // With no network only a toast is shown, and the entrance view is left as it is.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    HistoryActivity.uploadFailedImages(activity);
                    if (activity.uploadEntrance != null) {
                        activity.uploadEntrance.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(activity, "没有网络了，检查一下吧！");
                }
                break;
            case 1:
                int deleteCount = ImageCache.deletePendingUploads(activity);
                // deletePendingUploads returns -1 on failure; any other count, zero included, is
                // treated as success.
                if (deleteCount != -1) {
                    ToastUtil.show(activity, "删除成功");
                    if (activity.uploadEntrance != null) {
                        activity.uploadEntrance.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(activity, "删除失败");
                }
                break;
        }
    }
}
