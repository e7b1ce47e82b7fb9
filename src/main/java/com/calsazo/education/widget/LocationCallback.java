package com.calsazo.education.widget;

/**
 * Told by a LocationDialog when the user asks to locate again.
 */
public interface LocationCallback {
    void onRefreshLocation();
}
