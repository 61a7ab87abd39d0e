// Stand-in for commons-httpclient (obfuscated build): client and method parameters.
package org.apache.commons.httpclient;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;

public class HttpParams {
    final Map<String, Object> values = new HashMap<String, Object>();
    HttpHost proxy;
    long connectTimeout;
    int socketTimeout;

    /** Sets a parameter; an HttpHost value is the proxy to go through. */
    public void a(String name, Object value) {
        values.put(name, value);
        if (value instanceof HttpHost)
            proxy = (HttpHost) value;
    }

    /** Connection timeout in ms. */
    public void a(long timeout) {
        connectTimeout = timeout;
    }

    /** Socket (read) timeout in ms. */
    public void a(int timeout) {
        socketTimeout = timeout;
    }
}
