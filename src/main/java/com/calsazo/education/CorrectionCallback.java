package com.calsazo.education;

import com.calsazo.education.model.Answer;
import com.calsazo.education.widget.ConfirmListener;

/**
 * "此题目与图片不符，是否纠错" confirmed: the correction is sent.
 */
final class CorrectionCallback implements ConfirmListener {
    final ResultActivity activity;
    final Answer answer;

    CorrectionCallback(ResultActivity activity, Answer answer) {
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public final void onConfirm() {
        activity.submitCorrection();
    }

    @Override
    public final void onCancel() {
    }
}
