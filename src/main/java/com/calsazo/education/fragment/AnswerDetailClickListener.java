package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.helper.AppUtils;

/**
 * Opens the detail view for the current item.
 */
final class AnswerDetailClickListener implements View.OnClickListener {

    final AnswerDetailFragment fragment;

    AnswerDetailClickListener(AnswerDetailFragment answerDetailFragment) {
        this.fragment = answerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // Taps flagged by isFastClick are dropped, so a quick double tap opens the detail once.
        if (!AppUtils.isFastClick()) {
            this.fragment.detailHandler.show(this.fragment.detailItem.key, this.fragment.detailItem.value);
        }
    }
}
