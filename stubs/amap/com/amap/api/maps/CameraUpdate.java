// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): a change of the camera.
package com.amap.api.maps;

public final class CameraUpdate {
    final Float zoom;

    CameraUpdate(Float zoom) {
        this.zoom = zoom;
    }
}
