// Stand-in for commons-httpclient (obfuscated build): the base of the HTTP methods.
package org.apache.commons.httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.a.RequestEntity;

public abstract class HttpMethodBase {
    final String url;
    final List<String[]> headers = new ArrayList<String[]>();
    final HttpParams params = new HttpParams();
    protected RequestEntity entity;
    String body;

    protected HttpMethodBase(String url) {
        this.url = url;
    }

    /** The HTTP method name. */
    public abstract String a();

    /** Adds a request header. */
    public void a(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Sets a request header, replacing one of the same name. */
    public void b(String name, String value) {
        for (int i = headers.size() - 1; i >= 0; i--)
            if (headers.get(i)[0].equalsIgnoreCase(name))
                headers.remove(i);
        a(name, value);
    }

    /** The method's parameters. */
    public HttpParams j() {
        return params;
    }

    /** The response body as text, after the method was executed. */
    public String u() {
        return body;
    }
}
