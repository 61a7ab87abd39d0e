// Stand-in for the Tencent location SDK (obfuscated name kept): a location fix, taken from Android's LocationManager; no address is known here.
package com.tencent.a.a;

import android.location.Location;

public class c {
    private final Location location;

    c(Location location) {
        this.location = location;
    }

    /** Latitude. */
    public double b() {
        return location.getLatitude();
    }

    /** Longitude. */
    public double c() {
        return location.getLongitude();
    }

    /** Address (none known). */
    public String e() {
        return null;
    }

    /** Province (none known). */
    public String f() {
        return null;
    }

    /** City (none known). */
    public String g() {
        return null;
    }

    /** District (none known). */
    public String h() {
        return null;
    }
}
