/*
 * Handles the server reply to a grade update. When the status is 0, it fetches the personal info
 * again through getPerInfo, whose reply NoOpResponseCallback discards. A missing or non-integer
 * status is printed, and request errors are dropped.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.api.ApiListener;
import com.calsazo.education.api.AuthApi;

import org.json.JSONException;
import org.json.JSONObject;

final class GradeSaveCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    GradeSaveCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onResult(Object model) {
        JSONObject json = (JSONObject) model;
        try {
            if (json.getInt("status") == 0) {
                AuthApi api = new AuthApi(this.fragment.getActivity());
                api.setListener(new NoOpResponseCallback(this.fragment));
                api.getPerInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Object error) {
    }
}
