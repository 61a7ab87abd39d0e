// Stand-in for the Tencent map SDK: the map takes its centre and zoom and keeps neither (no map is drawn).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class TencentMap {
    public void setCenter(LatLng center) {
    }

    public void animateTo(LatLng point) {
    }

    public void setZoom(int zoom) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }
}
