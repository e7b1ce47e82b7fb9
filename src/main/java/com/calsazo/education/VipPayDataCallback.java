/*
 * Stores the list returned by the API as the activity's evaluateItems and redraws the rating list,
 * so EvaluateAdapter can fill in descriptions and labels from it; errors are ignored.
 */
package com.calsazo.education;

import java.util.ArrayList;

import com.calsazo.education.api.ApiListener;

final class VipPayDataCallback implements ApiListener {
    final VipPayActivity activity;

    VipPayDataCallback(VipPayActivity vipPayActivity) {
        this.activity = vipPayActivity;
    }

    @Override
    public final void onResult(Object result) {
        this.activity.evaluateItems = (ArrayList) result;
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Object result) {
    }
}
