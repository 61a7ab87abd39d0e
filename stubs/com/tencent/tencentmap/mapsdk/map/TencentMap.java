// Stand-in for the Tencent map SDK: the map's state -- its centre (no map is drawn).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class TencentMap {
    private LatLng center;

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** Moves the centre to the point (no animation here). */
    public void animateTo(LatLng point) {
        center = point;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public void setZoom(int zoom) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
