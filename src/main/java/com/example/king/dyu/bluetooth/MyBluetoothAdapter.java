/*
 * The service fills the list from its scan callback, and SearchBluetoothActivity shows it and
 * clears it before each scan. Rows follow the order the devices were found, and getItemId is just
 * the position.
 */
package com.example.king.dyu.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.king.dyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a scan found, each once: a row shows its name (its address when it has none) and
 * its address.
 */
public class MyBluetoothAdapter extends BaseAdapter {

    /** Address of the device being connected. */
    public String currentDeviceAddress;

    private final Context context;
    /**
     * Positions in this list are what getItem, getView and the screen's click handler use.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public MyBluetoothAdapter(Context context) {
        this.context = context;
    }

    public void addDevice(BluetoothDevice device) {
        // Linear search by address; a known address returns before notifyDataSetChanged, so
        // repeated scan results neither add rows nor redraw.
        for (BluetoothDevice known : devices) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only new rows are inflated; both text views are rewritten
        // each time, so no old values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        String name = device.getName();
        ((TextView) convertView.findViewById(R.id.device_name)).setText(TextUtils.isEmpty(name) ? device.getAddress() : name);
        ((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
        return convertView;
    }
}
