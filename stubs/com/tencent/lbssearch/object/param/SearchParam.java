// Stand-in for the Tencent place search SDK: a place search (keyword, area, page).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** The area searched. */
    public static abstract class Boundary {
    }

    /** Within a city. */
    public static class Region extends Boundary {
        public String city;

        public Region poi(String city) {
            this.city = city;
            return this;
        }
    }

    /** Within a radius (m) of a point. */
    public static class Nearby extends Boundary {
        public Location point;
        public int radius;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }
    }

    public String keyword;
    public Boundary boundary;
    /** Counted from 1. */
    public int pageIndex = 1;
    public int pageSize = 10;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
