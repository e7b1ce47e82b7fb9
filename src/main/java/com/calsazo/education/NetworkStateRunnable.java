/*
 * Run with a connectivity flag, it redraws NewEducationFragment's two upload lines from ImageCache
 * counts: the failed-upload or no-network entrance, and the still-recognising count.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.data.ImageCache;

/**
 * Shows the photo tab's upload state: the failed-upload entrance (or the no-network notice) and
 * how many photos are still being recognised. Runs on the UI thread.
 */
final class NetworkStateRunnable implements Runnable {

    final NewEducationFragment fragment;
    final Boolean isNetConnect;

    NetworkStateRunnable(NewEducationFragment newEducationFragment, Boolean isNetConnect) {
        this.fragment = newEducationFragment;
        this.isNetConnect = isNetConnect;
    }

    @Override
    public final void run() {
        // A fragment detached before this runs has no activity, and the counts need it as a
        // context, so the run returns.
        if (fragment.getActivity() == null) {
            return;
        }
        int failedCount = ImageCache.getFailedCount(fragment.getActivity());
        // No network takes precedence over failed uploads: with 3 failures and no connection, the
        // entrance still shows the no-network notice.
        if (!isNetConnect) {
            fragment.uploadEntrance.setVisibility(View.VISIBLE);
            fragment.uploadText.setText("没有网络了，检查一下吧！");
        } else if (failedCount > 0) {
            fragment.uploadEntrance.setVisibility(View.VISIBLE);
            fragment.uploadText.setText(String.format("%d道题目上传失败", failedCount));
        } else {
            fragment.uploadEntrance.setVisibility(View.GONE);
        }
        int recognizing = ImageCache.getRecognizingCount(fragment.getActivity());
        // The recognising line is set independently of the entrance, so both can show at once.
        if (recognizing > 0) {
            fragment.recognizingText.setVisibility(View.VISIBLE);
            fragment.recognizingText.setText(recognizing + "道题正在识别中...");
        } else {
            fragment.recognizingText.setVisibility(View.GONE);
        }
    }
}
