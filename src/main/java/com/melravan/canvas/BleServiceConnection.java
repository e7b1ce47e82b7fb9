/*
 * Binds the fragment to the pen BLE service and, once bound, connects on its own to the last saved
 * pen. When the service initializes and the adapter check passes, the stored address and protocol
 * version are copied into mDevice, mProtoVersion and the static PenState.protoVersion, and a
 * connect is posted with no delay.
 */
package com.melravan.canvas;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.melravan.utils.AppPreferences;

import yf.ble.smart.yfblesmartpen.common.PenState;
import yf.ble.smart.yfblesmartpen.services.ServiceBinder;

final class BleServiceConnection implements ServiceConnection {

    final DrawFragment2 fragment;

    BleServiceConnection(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.fragment.bleService = null;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.fragment.bleService = ((ServiceBinder) binder).getService();
        if (this.fragment.bleService.initialize() && this.fragment.checkBlueToothAdapter(false)) {
            String address = AppPreferences.getBleDevice(this.fragment);
            int version = AppPreferences.getBleVersion(this.fragment);
            // With an empty saved address the service stays bound, but no connect is posted.
            if (!TextUtils.isEmpty(address)) {
                this.fragment.mDevice = address;
                this.fragment.mProtoVersion = version;
                PenState.protoVersion = version;
                Log.d("ble", "auto connecting..");
                this.fragment.showToast("自动连接手写笔中,请稍候..");
                this.fragment.postConnect(0L);
            }
        }
    }
}
