package com.calsazo.education;

import com.calsazo.education.widget.ConfirmListener;

/**
 * "确定差评" selects the bad rating (level 3) and enables submitting; "我再想想" keeps the
 * rating chosen before.
 */
final class BadEvaluateDialogListener implements ConfirmListener {

    final EvaluateAudioActivity activity;
    final int index;

    BadEvaluateDialogListener(EvaluateAudioActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onConfirm() {
        activity.selectLevel(index);
        activity.confirmButton.setClickable(true);
        activity.etContent.setHint("请如实输入差评原因，我们会尽快核实并做相应处理。");
    }

    @Override
    public final void onCancel() {
    }
}
