package com.calsazo.education;

import android.widget.CompoundButton;

/**
 * The 同步到动态 box: whether the new post is also published as a trend.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final NewPostActivity activity;

    CheckChangeListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.syncFlag = isChecked;
    }
}
