package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

/**
 * The profile, with the invite code entered, is stored again (UserInfoRunnable): the page closes
 * with RESULT_OK and the profile hides its invite row.
 */
final class ProfileRefreshListener implements ApiListener {
    final InviteInputActivity activity;

    ProfileRefreshListener(InviteInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.setResult(InviteInputActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(Object error) {
    }
}
