package com.calsazo.education.widget;

/**
 * Receives the choices made in a FilterPopupWindow.
 */
public interface FilterListener {
    /**
     * The OK button was pressed.
     */
    void onFilterDismiss();

    void onGradeSelected(String name, int index, String gradeId);

    void onSubjectSelected(String name, int index, String subjectId);
}
