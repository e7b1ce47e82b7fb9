package com.calsazo.education.widget;

/**
 * Told by an InputView when the user sends, and when a sent message has been cleared away.
 */
public interface InputListener {
    /**
     * Send what the bar holds: InputView.content, imageUrl and audio.
     */
    void sendReply();

    /**
     * The bar was emptied after a successful send.
     */
    default void onReset() {
    }
}
