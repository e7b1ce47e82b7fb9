// Stand-in for the AMap (Gaode) location SDK: a location fix with its street address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private final String address;

    AMapLocation(double latitude, double longitude, String address) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.address = address;
    }

    /** A fix made by this device is never a failed one. */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getAddress() {
        return address;
    }
}
