package com.calsazo.education.widget;

/**
 * Receives the text an InputView sends.
 */
public interface MessageSendListener {
    void sendMessage(String msg);
}
