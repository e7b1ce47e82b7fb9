/*
 * Holds one device row's background and its two text views, so a recycled row needs no view
 * lookups.
 */
package com.melravan.canvas;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DeviceViewHolder {
    final DeviceListAdapter adapter;
    RelativeLayout background = null;
    TextView statusText = null;
    TextView nameText = null;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
