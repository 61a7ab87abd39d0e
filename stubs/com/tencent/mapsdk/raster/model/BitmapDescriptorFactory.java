// Stand-in for the Tencent map SDK: gives marker pictures.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
