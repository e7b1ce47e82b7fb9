package com.calsazo.education.widget;

/**
 * Carries out what the user picks in a SupportDialog.
 */
public interface SupportDialogListener {
    /**
     * Support the user with this id.
     */
    void loadTopic(String userId);

    /**
     * Show a message instead of supporting.
     */
    void onEmptyTip(String tip);

    void openRankList();
}
