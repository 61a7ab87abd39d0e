// Stand-in for the Umeng analytics service (obfuscated name kept): the install channel, read from the manifest's meta-data.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.pelderix.meetoftuhao.StringDecoder;

public class a {

    /** The channel the application's meta-data holds under the channel key; none -> "". */
    public static String b(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(StringDecoder.decode(""));
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
