package com.calsazo.education.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.calsazo.education.EDUApplication;

/**
 * Starts locating as soon as it is made and hands the first fix to its listener on the main thread:
 * it then stops, and a fix (not null) is kept as the application's location.
 */
public final class LocationHelper implements AMapLocationListener {

    private final LocationListener listener;
    private AMapLocationClient client;

    public LocationHelper(Context context, LocationListener listener) {
        this.listener = listener;
        this.client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(this);
        client.startLocation();
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        stopLocation();
        AMapLocation fix = location != null
                && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS ? location : null;
        if (fix != null) {
            EDUApplication.getInstance().setLocation(fix);
        }
        listener.onLocationReceived(fix);
    }
}
