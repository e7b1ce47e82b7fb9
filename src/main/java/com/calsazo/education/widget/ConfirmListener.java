package com.calsazo.education.widget;

/**
 * Receives the button pressed in a ConfirmDialog.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
