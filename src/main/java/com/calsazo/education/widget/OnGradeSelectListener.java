package com.calsazo.education.widget;

/**
 * Receives the grade picked in a GradeSelectDialog, then the confirm press.
 */
public interface OnGradeSelectListener {
    void onGradeSelected(int position, String name, int gradeId);

    void onConfirm();
}
