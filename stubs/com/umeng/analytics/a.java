// Stand-in for the Umeng analytics service (obfuscated name kept): the install channel (none here).
package com.umeng.analytics;

import android.content.Context;

public class a {

    /** The install channel: none is set, so "". */
    public static String b(Context context) {
        return "";
    }
}
