/*
 * Stores a fetched user profile for the personal detail screen. The result becomes the fragment's
 * userInfo and is saved through AppPrefs and UserInfoStore with the application context, which
 * does not depend on the fragment being attached. While the fragment is attached, a change in the
 * info-complete flag updates its copy and shows a reward toast.
 */
package com.calsazo.education.fragment;

import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.prefs.AppPrefs;

final class UserInfoCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    UserInfoCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onResult(Object model) {
        UserInfoModel infoModel = (UserInfoModel) model;
        Logger.debug("infoModel.result", new String(infoModel.result.toString()));
        this.fragment.userInfo = infoModel.result;
        AppPrefs.setCurrentUser(EDUApplication.getAppContext(), this.fragment.userInfo);
        UserInfoStore.save(EDUApplication.getAppContext(), this.fragment.userInfo);
        if (this.fragment.getActivity() != null) {
            // isInfoComplete is a boxed Boolean read with booleanValue, so it must be non-null
            // when a reply arrives. The toast fires on either direction of change.
            if (this.fragment.isInfoComplete.booleanValue() != this.fragment.userInfo.isIs_info_complete()) {
                this.fragment.isInfoComplete = this.fragment.userInfo.isIs_info_complete();
                AppUtils.showRewardToast(this.fragment.getActivity());
            }
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
