package com.calsazo.education;

import com.calsazo.education.api.ApiListener;

/**
 * The profile fetched after a notice setting was saved: UserInfoRunnable has already stored it
 * with the new setting, which the screen shows from then on; a failed fetch keeps the stored one.
 */
final class NotifyUserInfoListener implements ApiListener {
    final MessageNotifyActivity activity;

    NotifyUserInfoListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(Object error) {
    }
}
