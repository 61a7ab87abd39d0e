// Stand-in for the Tencent map SDK: the map's gesture and scale settings (the plain map has neither).
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScaleViewPosition(int position) {
    }
}
