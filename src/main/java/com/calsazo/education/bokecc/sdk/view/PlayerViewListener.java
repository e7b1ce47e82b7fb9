package com.calsazo.education.bokecc.sdk.view;

/**
 * Callbacks of the player screen's views.
 */
public interface PlayerViewListener {
}
