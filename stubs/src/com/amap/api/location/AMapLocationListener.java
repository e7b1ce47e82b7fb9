// Stand-in for the AMap (Gaode) location SDK: hears the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
