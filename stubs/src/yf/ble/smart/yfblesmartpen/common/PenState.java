// Stand-in for the YF BLE smart pen SDK: the shared pen state (time of the last packet, packet protocol).
package yf.ble.smart.yfblesmartpen.common;

public final class PenState {
    public static long lastDataTime;
    public static int protoVersion = 1;
}
