// Stand-in for the AMap (Gaode) location SDK client: a device that reports the location set in the
// system property amap.location ("latitude,longitude,address"), by default one in Beijing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final String DEFAULT_LOCATION = "39.9087,116.3975,北京市东城区东长安街";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports one fix to the listener on the main thread, unless stopped before it arrives. */
    public void startLocation() {
        started = true;
        String[] parts = System.getProperty("amap.location", DEFAULT_LOCATION).split(",", 3);
        final AMapLocation location = new AMapLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2] : "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
