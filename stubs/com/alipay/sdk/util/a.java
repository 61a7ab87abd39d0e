// Stand-in for the Alipay SDK (obfuscated name kept): the result of an intercepted web payment (none is intercepted here).
package com.alipay.sdk.util;

public class a {

    /** The url to load next. */
    public String a() {
        return null;
    }
}
