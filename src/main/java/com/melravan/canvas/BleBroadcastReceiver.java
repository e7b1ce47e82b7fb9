/*
 * Receives broadcasts from the BLE service and moves the fragment's connection steps forward. A
 * disconnect resets the retry counter and step, clears every pending connectHandler message and
 * posts DisconnectRunnable to the UI thread. A connect while the service is at step 1 schedules
 * discovery (message 2) five seconds later. A successful discovery at step 2 posts
 * ConnectedRunnable and starts reading (message 3). A characteristic read or change stores its
 * payload in the static DrawFragment2.resultBytes, stamps PenState.lastDataTime, cancels the
 * pending read retry and leaves parsing to ReceiveDataRunnable on the UI thread.
 */
package com.melravan.canvas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import yf.ble.smart.yfblesmartpen.common.BleIntents;
import yf.ble.smart.yfblesmartpen.common.PenState;

final class BleBroadcastReceiver extends BroadcastReceiver {

    final DrawFragment2 fragment;

    BleBroadcastReceiver(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read and changed characteristics take the data branch at the bottom; the other actions
        // are matched below, and any action not listed is ignored.
        if (!action.equals(BleIntents.ACTION_CHARACTERISTIC_CHANGED) && !action.equals(BleIntents.ACTION_CHARACTERISTIC_READ)) {
            if (action.equals(BleIntents.ACTION_DISCONNECTED)) {
                this.fragment.bleRetryCount = 0;
                this.fragment.bleService.setStep(1);
                Log.d("ble", "disconnect remove");
                // Clearing the handler stops any queued connect, discover or read retry, so none
                // of them runs against the dropped link.
                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                this.fragment.runOnUiThread(new DisconnectRunnable(this));
            } else if (action.equals(BleIntents.ACTION_CONNECTED)) {
                Log.d("ble", "connect remove");
                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                // Discovery is only scheduled when the connect step was in progress; at any other
                // step the broadcast only clears the queued messages.
                if (this.fragment.bleService.getStep() == 1) {
                    this.fragment.showToast("搜索连接中..");
                    this.fragment.bleRetryCount = 0;
                    Message discoverMsg = Message.obtain();
                    discoverMsg.what = 2;
                    this.fragment.connectHandler.sendMessageDelayed(discoverMsg, 5000L);
                }

            } else if (action.equals(BleIntents.ACTION_SERVICES_DISCOVERED)) {
                Log.d("ble", "discover remove");
                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                // A missing status extra reads as -1, so it is reported as an error.
                int status = intent.getIntExtra(BleIntents.EXTRA_STATUS, -1);
                if (status == 0) {
                    if (this.fragment.bleService.getStep() == 2) {
                        this.fragment.bleRetryCount = 0;
                        this.fragment.runOnUiThread(new ConnectedRunnable(this));
                        this.fragment.connectHandler.sendEmptyMessage(3);
                    }
                } else {
                    this.fragment.showToast("搜索服务出现异常,错误" + status);
                }

            }
        } else {
            int status = intent.getIntExtra(BleIntents.EXTRA_STATUS, -1);
            if (status != 0) {
                this.fragment.showToast("读取数据失败,错误 " + status);
            } else {
                DrawFragment2.resultBytes = intent.getByteArrayExtra(BleIntents.EXTRA_DATA);
                PenState.lastDataTime = System.currentTimeMillis();
                // Data has arrived, so the one-second read retry queued by BleConnectHandler is no
                // longer needed.
                this.fragment.connectHandler.removeMessages(3);

                this.fragment.runOnUiThread(new ReceiveDataRunnable(this));
            }
        }
    }
}
