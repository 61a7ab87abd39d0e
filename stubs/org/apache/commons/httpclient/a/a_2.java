// Stand-in for commons-httpclient (obfuscated build): ByteArrayRequestEntity.
package org.apache.commons.httpclient.a;

import java.io.IOException;
import java.io.OutputStream;

public class a_2 implements RequestEntity {
    private final byte[] content;
    private final String contentType;

    /**
     * Null content isn't rejected; commons-httpclient's version throws IllegalArgumentException.
     */
    public a_2(byte[] content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public long c() {
        return content.length;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        out.write(content);
    }
}
