/*
 * Keeps the settings screen's user profile in step with the server. A reply is applied only when
 * no userInfo is cached or the cached one differs from the result by equals. It is then stored in
 * the fragment, saved to AppPrefs and UserInfoStore, and bound to the views. An equal reply causes
 * no writes or redraw.
 */
package com.calsazo.education.fragment;

import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.prefs.AppPrefs;

final class UserInfoUpdateCallback implements ApiListener {

    final PersonalSettingFragment fragment;

    UserInfoUpdateCallback(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    @Override
    public final void onResult(Object model) {
        UserInfoModel infoModel = (UserInfoModel) model;
        if (this.fragment.userInfo == null || !this.fragment.userInfo.equals(infoModel.result)) {
            this.fragment.userInfo = infoModel.result;
            Logger.debug("infoModel.result", new String(infoModel.result.toString()));
            AppPrefs.setCurrentUser(EDUApplication.getAppContext(), this.fragment.userInfo);
            UserInfoStore.save(EDUApplication.getAppContext(), this.fragment.userInfo);
            PersonalSettingFragment.bindUserInfo(this.fragment, this.fragment.userInfo);
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
