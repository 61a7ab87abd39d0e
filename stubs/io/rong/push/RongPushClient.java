// Stand-in for the RongCloud push client: registers nothing, answers nothing (no push service here).
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public enum ConversationType {
        NONE
    }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
