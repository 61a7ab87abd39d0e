// Stand-in for the Alipay SDK: told the result of an intercepted web payment.
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(com.alipay.sdk.util.a result);
}
