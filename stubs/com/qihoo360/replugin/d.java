// Stand-in for the RePlugin host library: RePluginCallbacks (the host's callbacks).
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class d {

    public d(Context context) {
    }

    /** Called when a plug-in is not installed; true when the host handled it. */
    public boolean a(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
