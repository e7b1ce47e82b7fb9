// Stand-in for the YF BLE smart pen SDK: the broadcast actions and extras its PenBleService sends.
package yf.ble.smart.yfblesmartpen.common;

public final class BleIntents {
    public static final String ACTION_CONNECTED = "yf.ble.smart.yfblesmartpen.ACTION_GATT_CONNECTED";
    public static final String ACTION_DISCONNECTED = "yf.ble.smart.yfblesmartpen.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_SERVICES_DISCOVERED = "yf.ble.smart.yfblesmartpen.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_CHARACTERISTIC_READ = "yf.ble.smart.yfblesmartpen.ACTION_CHARACTERISTIC_READ";
    public static final String ACTION_CHARACTERISTIC_CHANGED = "yf.ble.smart.yfblesmartpen.ACTION_CHARACTERISTIC_CHANGED";
    public static final String EXTRA_STATUS = "yf.ble.smart.yfblesmartpen.EXTRA_STATUS";
    public static final String EXTRA_DATA = "yf.ble.smart.yfblesmartpen.EXTRA_DATA";
}
