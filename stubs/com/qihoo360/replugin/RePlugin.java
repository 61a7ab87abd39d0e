// Stand-in for the RePlugin host library: the static entry point.
package com.qihoo360.replugin;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {
    static f config;
    static d hostCallbacks;
    static final List<String> certSignatures = new ArrayList<String>();

    /** Adds a signature that plug-ins may be signed with. */
    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }
}
