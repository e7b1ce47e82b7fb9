/*
 * Supplies the rows of a list of Bluetooth devices. Every count, item and row request reads the
 * fragment's deviceList directly, so the list always shows what the fragment holds now. getView
 * inflates a new row or reuses an old one and shows the device name. It colours the row by whether
 * it is the selected position. It labels the row connected only when the device's address matches
 * the fragment's BLE service device and that service reports a connection.
 */
package com.melravan.canvas;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordato.ColorRes;
import com.nordato.IdRes;
import com.nordato.LayoutRes;

public final class DeviceListAdapter extends BaseAdapter {
    final DrawFragment2 fragment;
    /**
     * -1 means no row is selected, because list positions start at 0.
     */
    int selectedPosition = -1;

    public DeviceListAdapter(DrawFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return this.fragment.deviceList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.fragment.deviceList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Redraws every visible row, so the old selection and the new one swap colours.
     */
    public final void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder = new DeviceViewHolder(this);
        View view;
        // A new row has its three views looked up once and stored in its tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment).inflate(LayoutRes.ble_listitem, null);
            viewHolder.nameText = (TextView) convertView.findViewById(IdRes.textname);
            viewHolder.background = (RelativeLayout) convertView.findViewById(IdRes.bg);
            viewHolder.statusText = (TextView) convertView.findViewById(IdRes.status);
            convertView.setTag(viewHolder);
            view = convertView;
        } else {
            view = convertView;
            viewHolder
                    = (DeviceViewHolder) convertView.getTag();
        }
        BluetoothDevice device = (BluetoothDevice) this.fragment.deviceList.get(position);
        // A device with a null or empty name gets a fixed placeholder label.
        if (TextUtils.isEmpty(device.getName())) {
            viewHolder.nameText.setText("YFPEN");
        } else {
            viewHolder.nameText.setText(device.getName());
        }
        // The selected row inverts the pair of colours: the foreground colour becomes the
        // background and the background colour becomes the text colour.
        if (this.selectedPosition == position) {
            viewHolder.background.setBackgroundResource(ColorRes.ble_fg_color);
            viewHolder.nameText.setTextColor(this.fragment.getResources().getColor(ColorRes.ble_bg_color));
            viewHolder.statusText.setTextColor(this.fragment.getResources().getColor(ColorRes.ble_bg_color));
        } else {
            viewHolder.background.setBackgroundResource(ColorRes.ble_bg_color);
            viewHolder.nameText.setTextColor(this.fragment.getResources().getColor(ColorRes.ble_fg_color));
            viewHolder.statusText.setTextColor(this.fragment.getResources().getColor(ColorRes.ble_fg_color));
        }
        // The row needs both the address match and the live connection flag, so a row for the
        // remembered device still shows the not-connected label after a disconnect.
        if (device != null && device.getAddress().equals(this.fragment.bleService.getDeviceAddress()) && this.fragment.bleService.isConnected()) {
            viewHolder.statusText.setText("已连接");
        } else {
            viewHolder.statusText.setText("未连接");
        }
        return view;
    }
}
