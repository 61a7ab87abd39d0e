// Stand-in for commons-httpclient (obfuscated build): a request body.
package org.apache.commons.httpclient.a;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestEntity {
    /** Length of the body in bytes, -1 when unknown. */
    long c();

    String getContentType();

    void writeRequest(OutputStream out) throws IOException;
}
