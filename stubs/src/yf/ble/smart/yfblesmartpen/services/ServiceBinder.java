// Stand-in for the YF BLE smart pen SDK: the binder PenBleService hands to its clients.
package yf.ble.smart.yfblesmartpen.services;

import android.os.Binder;

public class ServiceBinder extends Binder {
    private final PenBleService service;

    public ServiceBinder(PenBleService service) {
        this.service = service;
    }

    public PenBleService getService() {
        return service;
    }
}
