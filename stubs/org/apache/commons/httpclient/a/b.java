// Stand-in for commons-httpclient (obfuscated build): a method with a request body (POST).
package org.apache.commons.httpclient.a;

import org.apache.commons.httpclient.HttpMethodBase;

public class b extends HttpMethodBase {
    public b(String url) {
        super(url);
    }

    @Override
    public String a() {
        return "POST";
    }

    /** Sets the request body. */
    public void a(RequestEntity entity) {
        this.entity = entity;
    }
}
