// Stand-in for the Tencent place search SDK: the places found.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject extends BaseObject {

    public static class SearchResultData {
        public String title;
        public Location location;
    }

    public List<SearchResultData> data = new ArrayList<>();
}
