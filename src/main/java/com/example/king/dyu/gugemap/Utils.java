package com.example.king.dyu.gugemap;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

public class Utils {

    /**
     * The fix's position as a map point.
     */
    public static LatLng getLocationLatLng(AMapLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
