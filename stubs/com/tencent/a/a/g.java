// Stand-in for the Tencent location SDK (obfuscated name kept): a location request (update interval, request level).
package com.tencent.a.a;

public class g {
    long interval;

    public static g a() {
        return new g();
    }

    /** The update interval in ms; 0 asks for one fix. */
    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    /** The request level (no address is known here at any level). */
    public g a(int level) {
        return this;
    }
}
