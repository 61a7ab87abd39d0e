// Stand-in for the Tencent place search SDK: a reverse geocoding request (a point).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {

    /**
     * Ignored here; the real request sends this point.
     */
    public Geo2AddressParam location(Location location) {
        return this;
    }
}
