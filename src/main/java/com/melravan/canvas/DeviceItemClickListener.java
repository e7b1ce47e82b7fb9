/*
 * Handles a tap in the device list by storing the tapped pen's address and protocol version as the
 * fragment's selection and highlighting the row. It relies on deviceList and versionList sharing
 * indexes; the connect itself is started by ReconnectClickListener.
 */
package com.melravan.canvas;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import yf.ble.smart.yfblesmartpen.common.PenState;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DrawFragment2 fragment;
    DeviceItemClickListener(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.mDevice = ((BluetoothDevice) this.fragment.deviceList.get(position)).getAddress();
        this.fragment.mProtoVersion = PenState.protoVersion = (Integer) this.fragment.versionList.get(position);
        this.fragment.deviceAdapter.setSelectedPosition(position);
    }

}
