/*
 * LE scan callback that adds newly seen pens to the fragment's deviceList and to a parallel
 * versionList. A device qualifies either by two fixed bytes in its advertisement record or by the
 * name "Trans". Duplicates are skipped by comparing the address with every device already listed.
 * Each added device gets a version entry (0 or 1) at the same index, and the list adapter is
 * refreshed on the UI thread.
 */
package com.melravan.canvas;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Iterator;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final DrawFragment2 fragment;

    BleScanCallback(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.d("ble", "name " + device.getName() + " address " + device.getAddress() + "rssi" + rssi);
        boolean found = false;
        // Bytes 27 and 28 of the scan record pick out the first kind of device; bytes 29 and 30
        // then choose version 0 or 1.
        if (scanRecord[27] == 68 && scanRecord[28] == 80) {
            Iterator iterator = this.fragment.deviceList.iterator();

            while (iterator.hasNext()) {
                BluetoothDevice known = (BluetoothDevice) iterator.next();
                if (known != null && known.getAddress().toString().equals(device.getAddress().toString())) {
                    found = true;
                }
            }

            if (!found) {
                this.fragment.deviceList.add(device);
                Log.d("ble", "bluetooth in 1");
                this.fragment.runOnUiThread(new NotifyDeviceListRunnable(this));
                // The refresh is only posted here, so the version is added before it runs; both
                // lists stay index-aligned, and DeviceItemClickListener relies on that.
                if (scanRecord[29] == 0 && scanRecord[30] == 2) {
                    this.fragment.versionList.add(Integer.valueOf(0));
                } else {
                    this.fragment.versionList.add(Integer.valueOf(1));
                }
            }
        }

        // A device that the record check has already added is found here as a duplicate, so it is
        // never listed twice.
        if ("Trans".equals(device.getName())) {
            Iterator iterator = this.fragment.deviceList.iterator();
            found = false;

            while (iterator.hasNext()) {
                BluetoothDevice known = (BluetoothDevice) iterator.next();
                if (known != null && known.getAddress().toString().equals(device.getAddress().toString())) {
                    found = true;
                }
            }

            if (!found) {
                Log.d("ble", "bluetooth in 2");
                this.fragment.deviceList.add(device);
                this.fragment.versionList.add(Integer.valueOf(0));
                this.fragment.runOnUiThread(new NotifyTransDeviceRunnable(this));
            }
        }
    }
}
