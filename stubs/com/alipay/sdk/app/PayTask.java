// Stand-in for the Alipay SDK (billing): no payment is made here -- pay always answers unpaid; web payments are never intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

import cn.pelderix.meetoftuhao.StringDecoder;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The unpaid answer, in the form the app's PayResult reads: the status entry (key)(open)(unpaid code)(close). */
    public String pay(String orderInfo, boolean showPayLoading) {
        return StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
    }

    /** Never intercepts: the page loads the url itself and the callback is not called. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
