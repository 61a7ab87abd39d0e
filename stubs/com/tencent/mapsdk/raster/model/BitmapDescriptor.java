// Stand-in for the Tencent map SDK: a marker's picture (the plain map draws none).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
