// Stand-in for the Tencent map SDK: a marker on the map (the plain map draws none), keeping whether its info window shows.
package com.tencent.mapsdk.raster.model;

public class Marker {
    private boolean infoWindowShown;

    /**
     * Ignored here; the real marker moves there.
     */
    public void setPosition(LatLng position) {
    }

    public void setTitle(String title) {
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
