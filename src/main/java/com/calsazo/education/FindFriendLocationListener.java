package com.calsazo.education;

import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.widget.LocationCallback;

/**
 * 刷新位置: the dialog locates again, and the nearby list reloads from the new place.
 */
final class FindFriendLocationListener implements LocationCallback {

    final FindFriendActivity activity;

    FindFriendLocationListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshLocation() {
        FindFriendFragment nearby = activity.pagerAdapter.getNearby();
        if (nearby != null) {
            nearby.refresh();
        }
    }
}
