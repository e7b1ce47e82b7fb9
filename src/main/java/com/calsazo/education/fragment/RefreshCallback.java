/*
 * Opens the personal detail screen when the request succeeds, whatever the reply holds. The error
 * callback takes no action.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;

final class RefreshCallback implements ApiListener {

    final PersonalSettingFragment fragment;

    RefreshCallback(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void onResult(Object data) {
        this.fragment.openPersonalDetail();
    }

    @Override
    public final void onError(Object error) {
        if (this.fragment.getActivity() == null) {
            return;
        }
    }
}
