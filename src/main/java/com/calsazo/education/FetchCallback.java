package com.calsazo.education;

import com.calsazo.education.api.ApiListener;
import com.calsazo.util.ToastUtil;

/**
 * Ends the history list's pull once the question list has come back. The rows themselves arrive
 * through the problem table, which the list's loader watches.
 */
final class FetchCallback implements ApiListener {

    final AllHistoryFragment fragment;

    FetchCallback(AllHistoryFragment allHistoryFragment) {
        this.fragment = allHistoryFragment;
    }

    @Override
    public final void onResult(Object result) {
        fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Object error) {
        fragment.listView.onRefreshComplete();
        if (fragment.getActivity() != null) {
            ToastUtil.show(fragment.getActivity(), "获取拍题记录失败");
        }
    }
}
