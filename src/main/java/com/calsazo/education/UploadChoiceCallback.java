/*
 * Acts on the choice made in the photo tab's failed-upload menu, and hides the tab's upload
 * entrance once the failed photos are dealt with.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.data.ImageCache;
import com.calsazo.education.widget.HistoryMenuCallback;
import com.calsazo.util.ToastUtil;

/**
 * The photo tab's failed-upload dialog: option 0 uploads every failed photo again, option 1
 * drops them.
 */
final class UploadChoiceCallback implements HistoryMenuCallback {

    final NewEducationFragment fragment;

    UploadChoiceCallback(NewEducationFragment newEducationFragment) {
        this.fragment = newEducationFragment;
    }

    @Override
    public final void onItemSelected(int which) {
        // A fragment detached from its activity has no context for the toasts and cache calls, so
        // the choice is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (which) {
            case 0:
                // The entrance hides only when at least one photo was queued again; a count of 0
                // leaves it visible.
                if (NewEducationFragment.uploadFailedImages(fragment) > 0) {
                    fragment.uploadEntrance.setVisibility(View.GONE);
                }
                break;
            case 1:
                // deletePendingUploads signals failure with -1. Any other count, 0 included, is
                // treated as success.
                if (ImageCache.deletePendingUploads(fragment.getActivity()) != -1) {
                    ToastUtil.show(fragment.getActivity(), "删除成功");
                    fragment.uploadEntrance.setVisibility(View.GONE);
                } else {
                    ToastUtil.show(fragment.getActivity(), "删除失败");
                }
                break;
        }
    }
}
