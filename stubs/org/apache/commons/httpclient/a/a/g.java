// Stand-in for commons-httpclient (obfuscated build): StringPart.
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class g extends d {
    private final String value;

    public g(String name, String value) {
        super(name);
        this.value = value;
    }

    /** Sets the charset of the value. */
    public void c(String charset) {
        this.charset = charset;
    }

    private byte[] bytes() {
        String cs = a();
        // A null or empty charset means UTF-8 here; commons-httpclient's StringPart defaults to
        // US-ASCII.
        return value.getBytes(Charset.forName(cs == null || cs.length() == 0 ? "UTF-8" : cs));
    }

    @Override
    protected String contentType() {
        return "text/plain";
    }

    @Override
    protected long dataLength() {
        return bytes().length;
    }

    @Override
    protected void sendData(OutputStream out) throws IOException {
        out.write(bytes());
    }
}
