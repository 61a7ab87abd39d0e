// Stand-in for the Tencent place search SDK: the answer of reverse geocoding.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public static class ReverseAddressResult {
        public String address;
    }

    public ReverseAddressResult result;
}
