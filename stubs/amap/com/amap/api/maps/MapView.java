// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapView); the served 3dmap 8.0.0 jar renders
// through its ARM-only native library. The map is a plain view here; it hands out its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xEF));
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap(getContext());
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
