// Stand-in for commons-httpclient (obfuscated build): a part of a multipart body.
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class d {
    static final Charset ASCII = Charset.forName("US-ASCII");
    protected final String name;
    protected String charset;

    protected d(String name) {
        this.name = name;
    }

    /** The part's charset. */
    public String a() {
        return charset;
    }

    protected abstract String contentType();

    protected String fileName() {
        return null;
    }

    protected abstract long dataLength();

    protected abstract void sendData(OutputStream out) throws IOException;

    /**
     * Writes no Content-Transfer-Encoding line, unlike commons-httpclient's Part, which adds one
     * (binary for files, 8bit for strings).
     */
    private byte[] head(String boundary) {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName() != null)
            sb.append("; filename=\"").append(fileName()).append('"');
        sb.append("\r\nContent-Type: ").append(contentType());
        String cs = a();
        if (cs != null && cs.length() > 0)
            sb.append("; charset=").append(cs);
        sb.append("\r\n\r\n");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    long length(String boundary) {
        return head(boundary).length + dataLength() + 2;
    }

    void send(OutputStream out, String boundary) throws IOException {
        out.write(head(boundary));
        sendData(out);
        out.write("\r\n".getBytes(ASCII));
    }
}
