// Stand-in for the Tencent place search SDK: answers from what the caller passes, no server: a search gives its keyword as one place at the searched point; reverse geocoding gives no address text.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

public class TencentSearch {
    private static final int OK = 200;

    public TencentSearch(Context context) {
    }

    /** One place, titled with the keyword, at the point of a Nearby search; a Region search names no point, so it finds nothing. */
    public void search(SearchParam param, HttpResponseListener listener) {
        SearchResultObject result = new SearchResultObject();
        if (param.boundary instanceof SearchParam.Nearby) {
            SearchResultObject.SearchResultData place = new SearchResultObject.SearchResultData();
            place.title = param.keyword;
            place.location = ((SearchParam.Nearby) param.boundary).point;
            result.data.add(place);
        }
        listener.onSuccess(OK, new Header[0], result);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.result = new Geo2AddressResultObject.ReverseAddressResult();
        result.result.address = "";
        listener.onSuccess(OK, new Header[0], result);
    }
}
