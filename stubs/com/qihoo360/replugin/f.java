// Stand-in for the RePlugin host library: RePluginConfig.
package com.qihoo360.replugin;

public class f {

    /** Whether plug-in signatures are verified. */
    public f a(boolean verifySign) {
        return this;
    }

    /** The callbacks told of plug-in events. */
    public f a(RePluginEventCallbacks callbacks) {
        return this;
    }
}
