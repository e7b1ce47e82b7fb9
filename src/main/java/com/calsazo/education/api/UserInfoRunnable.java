/*
 * Applies a fetched user profile. With status 0 it writes the user, mobile, login flag, VIP type
 * and expiry to AppPrefs, refreshes the wallet, saves the user to UserInfoStore and then calls
 * onResult. A null model sends the raw text to onError, and a non-zero status sends msg.
 */
package com.calsazo.education.api;

import com.calsazo.account.data.UserInfoStore;
import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.helper.AppUtils;
import com.calsazo.education.prefs.AppPrefs;

final class UserInfoRunnable implements Runnable {
    final UserInfoHandler handler;
    final UserInfoModel model;
    final String rawJson;

    UserInfoRunnable(UserInfoHandler handler, UserInfoModel model, String str) {
        this.handler = handler;
        this.model = model;
        this.rawJson = str;
    }

    @Override
    public final void run() {
        if (model == null) {
            handler.api.listener.onError(rawJson);
        } else if (model.status == 0) {
            // With a null context nothing is stored and the listener is not called at all.
            if (handler.api.context != null) {
                // A status-0 reply must carry a result, because result is used here without a
                // check.
                AppPrefs.setCurrentUser(handler.api.context, model.result);
                AppPrefs.setUserMobile(handler.api.context, model.result.getMobile());
                AppPrefs.setLoggedIn(handler.api.context, true);
                AppUtils.refreshWallet(handler.api.context);
                AppPrefs.setVipType(handler.api.context, model.result.getVipType());
                AppPrefs.setVipExpireTime(handler.api.context, model.result.vip_expire_time);
                UserInfoStore.save(handler.api.context, model.result);
                handler.api.listener.onResult(model);
            }
        } else {
            handler.api.listener.onError(model.msg);
        }
    }
}
