// Stand-in for the RePlugin host library: the callbacks for plug-in events.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    public enum InstallResult { }

    public RePluginEventCallbacks(Context context) {
    }

    /** A plug-in failed to install. */
    public void a(String plugin, InstallResult result) {
    }

    /** A plug-in was installed. */
    public void a(PluginInfo info) {
    }

    /** A plug-in's activity started or stopped. */
    public void a(String plugin, String activity, boolean started) {
    }
}
