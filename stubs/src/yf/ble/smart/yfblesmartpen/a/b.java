// Stand-in for the YF BLE smart pen SDK's (obfuscated) reader state: z stops the delivery of pen packets.
package yf.ble.smart.yfblesmartpen.a;

public final class b {
    public static boolean z;
}
