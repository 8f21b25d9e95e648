// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation); the served 11.1.001 jar needs its
// ARM-only native library and AMap's network locating. A fix from Android's LocationManager, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String adCode = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    // The area code comes from AMap's reverse geocoding, which the stand-in does not have.
    public String getAdCode() {
        return adCode;
    }
}
