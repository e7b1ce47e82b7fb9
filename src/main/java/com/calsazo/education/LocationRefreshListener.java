package com.calsazo.education;

import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.widget.LocationCallback;

/**
 * 刷新位置: the dialog locates again, and the nearby list reloads from the new place.
 */
final class LocationRefreshListener implements LocationCallback {

    final NearbyPeopleActivity activity;

    LocationRefreshListener(NearbyPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshLocation() {
        ((FindFriendFragment) activity.getTabFragment(false)).refresh();
    }
}
