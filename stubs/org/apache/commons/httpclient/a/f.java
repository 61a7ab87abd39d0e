// Stand-in for commons-httpclient (obfuscated build): PostMethod.
package org.apache.commons.httpclient.a;

public class f extends b {
    public f(String url) {
        super(url);
    }
}
