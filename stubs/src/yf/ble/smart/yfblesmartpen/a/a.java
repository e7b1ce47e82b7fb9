// Stand-in for the YF BLE smart pen SDK's (obfuscated) settings class: the actions it broadcasts, the LE
// scan time in ms and the board-to-screen scale.
package yf.ble.smart.yfblesmartpen.a;

import yf.ble.smart.yfblesmartpen.common.BleIntents;

public final class a {
    public static long a = 10000L;
    public static String f = BleIntents.ACTION_CONNECTED;
    public static String g = BleIntents.ACTION_DISCONNECTED;
    public static String h = BleIntents.ACTION_SERVICES_DISCOVERED;
    public static String i = BleIntents.ACTION_CHARACTERISTIC_READ;
    public static String j = BleIntents.ACTION_CHARACTERISTIC_CHANGED;
    public static String k = "yf.ble.smart.yfblesmartpen.ACTION_DESCRIPTOR_WRITE";
    public static float q = 1.0f;
    public static float r = 1.0f;
}
