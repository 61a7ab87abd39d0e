// Stand-in for the Tencent place search SDK: a place search (keyword, area, page).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    /** The area searched. */
    public static abstract class Boundary {
    }

    /** Within a city. */
    public static class Region extends Boundary {

        public Region poi(String city) {
            return this;
        }
    }

    /** Within a radius (m) of a point. */
    public static class Nearby extends Boundary {
        public Location point;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }

    public String keyword;
    public Boundary boundary;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    /**
     * page_index and page_size are ignored here; the real search returns the requested page.
     */
    public SearchParam page_index(int pageIndex) {
        return this;
    }

    public SearchParam page_size(int pageSize) {
        return this;
    }
}
