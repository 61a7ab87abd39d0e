// Stand-in for the Alipay SDK (obfuscated name kept): the result of an intercepted web payment -- the url to load next.
package com.alipay.sdk.util;

public class a {
    private final String returnUrl;

    public a(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }
}
