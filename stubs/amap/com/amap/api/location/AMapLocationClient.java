// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): each start takes the
// newest last-known fix of Android's LocationManager (GPS, network or passive) and hands it to the
// listener on the main thread as an AMapLocation, or an AMapLocation with the error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike the SDK, which keeps locating unless once-location is set, each start hands over a
     * single fix, and that fix is the newest cached one rather than a fresh reading.
     */
    public void startLocation() {
        started = true;
        final AMapLocation location = locate(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    if (option.isOnceLocation()) {
                        started = false;
                    }
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    static AMapLocation locate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        }
        return best != null ? new AMapLocation(best)
                : new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location fix available");
    }
}
