/*
 * Runs the pen connection as three retrying steps keyed by the message's what value: 1 connects, 2
 * discovers services and 3 starts reading. Each step records itself with bleService.setStep. If
 * the link is in the right state and the request is accepted, it raises the shared bleRetryCount
 * and reschedules the same step, after 5 s for steps 1 and 2 and after 1 s for step 3.
 * BleBroadcastReceiver moves the chain forward by clearing the queue and sending the next step.
 * After more than 10 attempts the counter is reset, a timeout toast is shown and the queue is
 * cleared.
 */
package com.melravan.canvas;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BleConnectHandler extends Handler {

    final DrawFragment2 fragment;

    BleConnectHandler(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        // Nothing happens until a device address has been chosen, and in that case the step is not
        // recorded either.
        if (this.fragment.mDevice != null) {
            // The step is stored before the switch so BleBroadcastReceiver can tell which stage an
            // incoming connected or discovered broadcast belongs to.
            this.fragment.bleService.setStep(msg.what);
            switch (msg.what) {
                case 1:
                    Log.d("ble", "step_connect");
                    // When the service already reports connected, step 1 does nothing, so a late
                    // retry does not reconnect a live link.
                    if (this.fragment.bleService.isDisconnected() || this.fragment.bleService.isConnecting()) {
                        Message nmsg;
                        if (this.fragment.connect()) {
                            ++this.fragment.bleRetryCount;
                            // Example: the counter goes from 1 to 10 with a retry queued each
                            // time; the eleventh connect call still goes out, but the counter
                            // drops to 0 and no further retry is queued.
                            if (this.fragment.bleRetryCount > 10) {
                                this.fragment.bleRetryCount = 0;
                                Log.d("ble", "timeout when connect");
                                this.fragment.showToast("蓝牙设备连接超时");
                                Log.d("ble", "connect remove");
                                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                            } else {
                                nmsg = this.fragment.connectHandler.obtainMessage();
                                nmsg.what = 1;
                                this.fragment.connectHandler.sendMessageDelayed(nmsg, 5000L);
                                Log.d("ble", "1 connect");
                            }
                        } else {
                            // connect() returned false, so the failure is only reported and no
                            // retry is scheduled.
                            this.fragment.showToast("连接蓝牙笔发生异常，错误C01");
                        }
                    }

                    break;
                case 2:
                    // Discovery is only tried while connected; otherwise the message is dropped
                    // without being rescheduled.
                    if (this.fragment.bleService.isConnected()) {
                        if (this.fragment.bleService.discoverServices()) {
                            ++this.fragment.bleRetryCount;
                            if (this.fragment.bleRetryCount > 10) {
                                this.fragment.bleRetryCount = 0;
                                Log.d("ble", "timeout when discoverService");
                                this.fragment.showToast("获取蓝牙服务超时");
                                Log.d("ble", "discoverservice remove");
                                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                            } else {
                                Message nmsg = this.fragment.connectHandler.obtainMessage();
                                nmsg.what = 2;
                                this.fragment.connectHandler.sendMessageDelayed(nmsg, 5000L);
                                Log.d("ble", "2 connect");
                            }
                        } else {
                            this.fragment.showToast("无法搜索到蓝牙笔服务");
                        }
                    }
                    break;
                case 3:
                    if (this.fragment.bleService.isConnected()) {
                        if (this.fragment.bleService.startReading()) {
                            ++this.fragment.bleRetryCount;
                            if (this.fragment.bleRetryCount > 10) {
                                this.fragment.bleRetryCount = 0;
                                Log.d("ble", "timeout when read");
                                this.fragment.showToast("读取数据超时");
                                Log.d("ble", "read remove");
                                this.fragment.connectHandler.removeCallbacksAndMessages(null);
                            } else {
                                Message nmsg = this.fragment.connectHandler.obtainMessage();
                                nmsg.what = 3;
                                // Reads retry every second; a data broadcast removes this pending
                                // message.
                                this.fragment.connectHandler.sendMessageDelayed(nmsg, 1000L);
                                Log.d("ble", "3 reconnect");
                            }
                        } else {
                            this.fragment.showToast("无法搜索到蓝牙笔服务");
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }
}
