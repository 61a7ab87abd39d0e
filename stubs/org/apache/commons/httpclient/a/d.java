// Stand-in for commons-httpclient (obfuscated build): GetMethod.
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.HttpMethodBase;

public class d extends HttpMethodBase {
    public d(String url) {
        super(url);
    }

    @Override
    public String a() {
        return "GET";
    }
}
