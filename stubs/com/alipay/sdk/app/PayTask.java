// Stand-in for the Alipay SDK (billing): no payment is made here -- pay answers unpaid unless a test has called setPaidForTest(true); web payments are never intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

import cn.pelderix.meetoftuhao.StringDecoder;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes pay answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The result, in the form the app's PayResult reads: status, memo and result entries, each
     * (key)(open)(value)(close), joined by the separator; the status is the paid code only when a test set it.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status = paidForTest ? StringDecoder.decode("") : StringDecoder.decode("");
        String separator = StringDecoder.decode("");
        return entry(StringDecoder.decode(""), status) + separator
                + entry(StringDecoder.decode(""), "") + separator
                + entry(StringDecoder.decode(""), paidForTest ? orderInfo : "");
    }

    private static String entry(String key, String value) {
        return key + StringDecoder.decode("") + value + StringDecoder.decode("");
    }

    /** Never intercepts: the page loads the url itself and the callback is not called. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
