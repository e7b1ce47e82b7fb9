/*
 * Signs out from the personal settings screen: it clears the fragment's userInfo, calls logout,
 * then finishes the host activity.
 */
package com.calsazo.education.fragment;

final class LogoutRunnable implements Runnable {

    final PersonalSettingFragment fragment;

    LogoutRunnable(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void run() {
        this.fragment.userInfo = null;
        this.fragment.logout();
        this.fragment.getActivity().finish();
    }
}
