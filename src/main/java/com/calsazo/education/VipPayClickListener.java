/*
 * Submits the chosen rating from VipPayActivity. It sends labels[selectedPosition], the id the
 * adapter stored for that row, to payScore along with the content text or an empty string, and
 * VipPayResultCallback handles the reply.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.calsazo.education.api.VipApi;

final class VipPayClickListener implements View.OnClickListener {
    final VipPayActivity activity;

    VipPayClickListener(VipPayActivity vipPayActivity) {
        this.activity = vipPayActivity;
    }

    @Override
    public final void onClick(View view) {
        VipApi vipApi = new VipApi(this.activity);
        vipApi.setListener(new VipPayResultCallback(this));
        String content = !TextUtils.isEmpty(this.activity.contentInput.getText()) ? this.activity.contentInput.getText().toString() : "";
        this.activity.contentInput.getText().toString();
        vipApi.payScore(this.activity.labels[this.activity.selectedPosition], content);
    }
}
