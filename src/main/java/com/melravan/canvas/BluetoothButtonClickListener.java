/*
 * Opens the pen connection dialog when the Bluetooth button is tapped; on Android versions below
 * API 18, which lack the BLE APIs, it shows a long toast instead.
 */
package com.melravan.canvas;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

final class BluetoothButtonClickListener implements View.OnClickListener {

    final DrawFragment2 fragment;

    BluetoothButtonClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT < 18) {
            Toast.makeText(this.fragment, "您的Android设备版本低于4.3,不支持手写笔", Toast.LENGTH_LONG).show();
        } else {
            this.fragment.showBluetoothDialog();
        }
    }
}
