// Stand-in for the Tencent map SDK: the map's state -- centre, zoom and markers (no map is drawn).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private LatLng center;
    private int zoom;
    private final List<Marker> markers = new ArrayList<>();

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
        this.zoom = zoom;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
