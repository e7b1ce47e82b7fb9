package com.calsazo.education.widget;

/**
 * Receives the button pressed in an UpdateDialog: 1 for install, 0 for later.
 */
public interface DialogCallback {
    void onButtonClick(int which);
}
