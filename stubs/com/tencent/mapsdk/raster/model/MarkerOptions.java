// Stand-in for the Tencent map SDK: what a new marker holds (the plain map draws none of it).
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {

    /**
     * Ignored here; the real builder stores it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
