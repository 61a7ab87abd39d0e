// Stand-in for the Tencent location SDK (obfuscated name kept): the location listener.
package com.tencent.a.a;

public interface d {
    /** A fix (error 0) or a failure (fix null, error and reason set). */
    void a(c location, int error, String reason);

    /** A status change of a location source. */
    void a(String name, int status, String desc);
}
