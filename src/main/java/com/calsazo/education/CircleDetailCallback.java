/*
 * Two callbacks: one receives a Bundle and one asks for a reload.
 */
package com.calsazo.education;

import android.os.Bundle;

public interface CircleDetailCallback {
    void onBundleReceived(Bundle b);

    void onReload();
}
