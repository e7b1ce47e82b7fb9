/*
 * Handles the reply to a logout request. A status of 0 with the fragment attached signs out
 * locally: any token in the reply is stored, then the login state, session, cache, home session,
 * user data and knowledge prefs are cleared. The activity then finishes with result 102. Any other
 * status and failed requests show a failure toast.
 */
package com.calsazo.education.fragment;


import com.google.gson.Gson;
import com.calsazo.account.data.UserDataCleaner;
import com.calsazo.education.HomeActivity;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.data.CacheManager;
import com.calsazo.education.helper.Logger;
import com.calsazo.education.model.LoginModel;
import com.calsazo.education.prefs.AppPrefs;
import com.calsazo.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutResponseCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    LogoutResponseCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onResult(Object model) {
        JSONObject json = (JSONObject) model;
        try {
            // A detached fragment goes to the else branch, because every sign-out step needs the
            // activity.
            if (json.getInt("status") == 0 && this.fragment.getActivity() != null) {
                String userData = json.toString();
                Gson gson = new Gson();
                LoginModel modelData = gson.fromJson(userData, LoginModel.class);
                if (modelData != null && modelData.result != null) {
                    // A reply without result.token leaves the stored token unchanged.
                    AppPrefs.setHttpToken(this.fragment.getActivity(), modelData.result.token);
                }
                AppPrefs.setLoggedIn(this.fragment.getActivity(), false);
                AppPrefs.clearUserSession(this.fragment.getActivity());
                CacheManager.clear(this.fragment.getActivity());
                if (HomeActivity.getInstance() != null) {
                    HomeActivity.resetSession();
                }
                UserDataCleaner.clear(this.fragment.getActivity());
                ToastUtil.show(this.fragment.getActivity(), "退出登录成功");
                // The result code is set before finish so that the caller receives 102.
                this.fragment.getActivity().setResult(102);
                AppPrefs.clearKnowledge(this.fragment.getActivity());
                this.fragment.getActivity().finish();
            } else {
                ToastUtil.show(this.fragment.getActivity(), "退出登录失败");
            }
        } catch (JSONException e) {
            // A reply without an integer status is only logged, with no toast.
            Logger.e(PersonalDetailFragment.TAG, String.valueOf(e));
        }
    }

    @Override
    public final void onError(Object error) {
        ToastUtil.show(this.fragment.getActivity(), "退出登录失败");
    }
}
