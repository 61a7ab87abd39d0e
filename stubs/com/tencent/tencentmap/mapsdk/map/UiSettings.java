// Stand-in for the Tencent map SDK: the map's gesture and scale settings, kept.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    private boolean zoomGesturesEnabled = true;
    private int scaleViewPosition;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }
}
