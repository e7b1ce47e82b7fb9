// Stand-in for the YF BLE smart pen SDK's PenBleService: connects to a pen at a Bluetooth address and, once
// reading, broadcasts its notifications. The pen is fed from the system property "yfpen.packets" or the file
// named by "yfpen.file": hex bytes, one notification a line (e.g. "80 81 10 27 20 4e").
package yf.ble.smart.yfblesmartpen.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import yf.ble.smart.yfblesmartpen.a.b;
import yf.ble.smart.yfblesmartpen.common.BleIntents;

public class PenBleService extends Service {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final long PACKET_INTERVAL_MS = 20L;

    private final ServiceBinder binder = new ServiceBinder(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private int state = DISCONNECTED;
    private int step;
    private String deviceAddress;
    private boolean reading;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /** Disconnects and forgets the pen's reading state. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
        reading = false;
        if (state != DISCONNECTED) {
            state = DISCONNECTED;
            broadcast(new Intent(BleIntents.ACTION_DISCONNECTED));
        }
    }

    /** Connects to the pen at the address; the answer comes as ACTION_CONNECTED. */
    public boolean a(String address, int proto) {
        // The proto argument is ignored in this stub, and no Bluetooth link is opened: the pen
        // counts as connected on the next turn of the main thread, whereas a real BLE connection
        // goes through the device's GATT and can fail or time out.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        if (state == CONNECTED && address.equals(deviceAddress)) {
            broadcast(new Intent(BleIntents.ACTION_CONNECTED));
            return true;
        }
        deviceAddress = address;
        state = CONNECTING;
        b.z = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == CONNECTING) {
                    state = CONNECTED;
                    broadcast(new Intent(BleIntents.ACTION_CONNECTED));
                }
            }
        });
        return true;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public boolean isDisconnected() {
        return state == DISCONNECTED;
    }

    public boolean discoverServices() {
        if (state != CONNECTED) {
            return false;
        }
        // Discovery here always succeeds with status 0, unlike Android's GATT service discovery,
        // which reports the stack's own status and may fail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                broadcast(new Intent(BleIntents.ACTION_SERVICES_DISCOVERED).putExtra(BleIntents.EXTRA_STATUS, 0));
            }
        });
        return true;
    }

    /** Turns the pen's notifications on: its packets follow, one broadcast each. */
    public boolean startReading() {
        if (state != CONNECTED) {
            return false;
        }
        if (!reading) {
            reading = true;
            List<byte[]> packets = readPackets();
            for (int n = 0; n < packets.size(); n++) {
                final byte[] packet = packets.get(n);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (reading && !b.z) {
                            broadcast(new Intent(BleIntents.ACTION_CHARACTERISTIC_CHANGED)
                                    .putExtra(BleIntents.EXTRA_STATUS, 0).putExtra(BleIntents.EXTRA_DATA, packet));
                        }
                    }
                }, (n + 1) * PACKET_INTERVAL_MS);
            }
        }
        return true;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public boolean shouldReconnect() {
        return deviceAddress != null && state == DISCONNECTED && !b.z;
    }

    public void prepareReconnect() {
        handler.removeCallbacksAndMessages(null);
        reading = false;
        state = DISCONNECTED;
        step = 1;
    }

    private void broadcast(Intent intent) {
        sendBroadcast(intent);
    }

    private static List<byte[]> readPackets() {
        String text = System.getProperty("yfpen.packets");
        String file = System.getProperty("yfpen.file");
        if (text == null && file != null) {
            try {
                text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                text = null;
            }
        }
        List<byte[]> packets = new ArrayList<byte[]>();
        if (text == null) {
            return packets;
        }
        for (String line : text.split("[\\r\\n;]+")) {
            String[] hex = line.trim().split("[\\s,]+");
            if (hex.length == 0 || hex[0].isEmpty()) {
                continue;
            }
            byte[] packet = new byte[hex.length];
            for (int i = 0; i < hex.length; i++) {
                packet[i] = (byte) Integer.parseInt(hex[i], 16);
            }
            packets.add(packet);
        }
        return packets;
    }
}
