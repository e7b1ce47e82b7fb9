package com.calsazo.education.location;

import com.amap.api.location.AMapLocation;

/**
 * Receives the fix a LocationHelper got.
 */
public interface LocationListener {
    void onLocationReceived(AMapLocation location);
}
