// Stand-in for the Tencent map SDK: a point (latitude, longitude); the plain map reads neither.
package com.tencent.mapsdk.raster.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
