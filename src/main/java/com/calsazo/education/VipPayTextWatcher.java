/*
 * Keeps VipPayActivity's confirm button text in step with the content field. While the text
 * changes, the complaint row (selectedPosition 2) shows the submit text and the other rows show
 * the next-step text. After the change, updateConfirmButton runs, and an emptied complaint field
 * switches to the enter-reason prompt.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

final class VipPayTextWatcher implements TextWatcher {
    final VipPayActivity activity;

    VipPayTextWatcher(VipPayActivity vipPayActivity) {
        this.activity = vipPayActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.updateConfirmButton();
        if (this.activity.selectedPosition == 2) {
            if (this.activity.contentInput.getText() != null && this.activity.contentInput.getText().toString().length() == 0) {
                this.activity.confirmButton.setText("请先输入投诉原因");
                return;
            }
            // Non-empty complaint text keeps the submit label set in onTextChanged.
            return;
        }
        this.activity.confirmButton.setText("下一步");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.activity.selectedPosition == 2) {
            this.activity.confirmButton.setText("提交投诉");
        } else {
            this.activity.confirmButton.setText("下一步");
        }
    }
}
