// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): the map's state. Turning my-location on
// takes one fix through the location stand-in and hands it to the OnMyLocationChangeListener.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final AMapLocationClient locationClient;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private float zoom = 10f;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(Context context) {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Unlike the SDK, which keeps reporting my-location while it is on, turning it on takes one
     * fix, and turning it on again while it is already on takes none.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !myLocationEnabled) {
            locationClient.startLocation();
        } else if (!enabled) {
            locationClient.stopLocation();
        }
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * Only the zoom is kept; no camera moves or animates.
     */
    public void animateCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }
}
