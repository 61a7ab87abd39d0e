// Stand-in for the RePlugin host library: the host Application (no plug-ins are ever loaded).
package com.qihoo360.replugin;

import android.app.Application;

public class RePluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RePlugin.config = F();
        RePlugin.hostCallbacks = G();
    }

    /** The host's plug-in configuration. */
    protected f F() {
        return new f();
    }

    /** The host's callbacks. */
    protected d G() {
        return new d(this);
    }
}
