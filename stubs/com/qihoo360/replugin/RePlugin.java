// Stand-in for the RePlugin host library: the static entry point.
package com.qihoo360.replugin;

public class RePlugin {

    /** Adds a signature that plug-ins may be signed with (no plug-ins are loaded here, so none is checked). */
    public static void addCertSignature(String signature) {
    }
}
