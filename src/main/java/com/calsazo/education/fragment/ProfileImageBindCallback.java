/*
 * Handles the reply to a bind request. The reply text is parsed with Gson into BindModel, and a
 * present result's url becomes the user's profile image url. uploadUserField(1) runs whether or
 * not a url was found, and errors do nothing.
 */
package com.calsazo.education.fragment;

import com.google.gson.Gson;
import com.calsazo.education.api.ApiListener;
import com.calsazo.education.model.BindModel;

final class ProfileImageBindCallback implements ApiListener {

    final PersonalDetailFragment fragment;

    ProfileImageBindCallback(PersonalDetailFragment personalDetailFragment) {
        this.fragment = personalDetailFragment;
    }

    @Override
    public final void onResult(Object resultPayload) {
        BindModel model = new Gson().fromJson(resultPayload.toString(),
                BindModel.class);
        if (model != null && model.result != null) {
            this.fragment.userInfo.setProfile_image_url(model.result.url);
        }
        this.fragment.uploadUserField(1);
    }

    @Override
    public final void onError(Object error) {
    }
}
