/*
 * Handles the dialog's connect button. It stops an active scan. If a list row is selected and
 * mDevice is set, it clears queued connection messages and sends step 1 to BleConnectHandler when
 * the service has no device address or reports disconnected. The dialog is dismissed in every
 * case.
 */
package com.melravan.canvas;

import android.os.Message;
import android.view.View;

final class ReconnectClickListener implements View.OnClickListener {

    final DrawFragment2 fragment;
    ReconnectClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.isScanning) {
            this.fragment.scanLeDevice(false);
        }
        if (this.fragment.deviceAdapter.selectedPosition != -1 && this.fragment.mDevice != null) {
            this.fragment.connectHandler.removeCallbacksAndMessages(null);
            if (this.fragment.bleService.getDeviceAddress() == null) {
                Message connectMsg = Message.obtain();
                connectMsg.what = 1;
                this.fragment.connectHandler.sendMessage(connectMsg);

            } else {
                // a different pen is selected while one is still attached
                if ((this.fragment.bleService.isConnected() || this.fragment.bleService.isConnecting()) && !this.fragment.bleService.getDeviceAddress().equals(this.fragment.mDevice)) {
                    // resetStatus runs before the disconnected check below, so a connect is only
                    // sent if the service then reports disconnected.
                    this.fragment.resetStatus();
                }

                if (this.fragment.bleService.isDisconnected()) {
                    Message connectMsg = Message.obtain();
                    connectMsg.what = 1;
                    this.fragment.connectHandler.sendMessage(connectMsg);
                }
            }


        }

        if (this.fragment.bleDialog != null && this.fragment.bleDialog.isShowing()) {
            this.fragment.bleDialog.dismiss();
        }

    }
}
