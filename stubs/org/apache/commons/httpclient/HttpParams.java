// Stand-in for commons-httpclient (obfuscated build): client and method parameters.
package org.apache.commons.httpclient;

import org.apache.http.HttpHost;

public class HttpParams {
    HttpHost proxy;
    long connectTimeout;
    int socketTimeout;

    /** Sets a parameter; only an HttpHost value, the proxy to go through, is used here. */
    public void a(String name, Object value) {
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
