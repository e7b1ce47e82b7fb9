/*
 * Records a tap on a rating row of the VIP evaluation screen. It clears agreed, stores the row as
 * selectedPosition and evaluateType (one-based, so row 2 gives type 3), redraws the list and
 * confirm button, and switches the content hint between the complaint and suggestion prompts.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

final class EvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final VipPayActivity activity;

    EvaluateItemClickListener(VipPayActivity vipPayActivity) {
        this.activity = vipPayActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.agreed = false;
        this.activity.evaluateType = position + 1;
        this.activity.selectedPosition = position;
        // The redraw comes after the fields change because getView reads them.
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateConfirmButton();
        if (this.activity.selectedPosition == 2) {
            this.activity.contentInput.setHint("写下你的投诉原因，限制在200字以内");
        } else {
            this.activity.contentInput.setHint("请输入您的建议，限制在200字以内");
        }
    }
}
