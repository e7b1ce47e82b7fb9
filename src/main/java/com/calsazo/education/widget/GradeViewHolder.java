package com.calsazo.education.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of the GradePicker list.
 */
final class GradeViewHolder {
    final GradePicker picker;
    TextView text;
    ImageView check;

    GradeViewHolder(GradePicker picker) {
        this.picker = picker;
    }
}
