// Stand-in for commons-httpclient (obfuscated build): PostMethod (the multipart form).
package org.apache.commons.httpclient.a;

public class g extends b {
    public g(String url) {
        super(url);
    }
}
