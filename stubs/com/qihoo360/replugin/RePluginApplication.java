// Stand-in for the RePlugin host library: the host Application (no plug-ins are ever loaded).
package com.qihoo360.replugin;

import android.app.Application;

public class RePluginApplication extends Application {

    /** Asks the host for its configuration and callbacks, as the library does on start. */
    @Override
    public void onCreate() {
        super.onCreate();
        F();
        G();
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
