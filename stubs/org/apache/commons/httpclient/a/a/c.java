// Stand-in for commons-httpclient (obfuscated build): MultipartRequestEntity.
package org.apache.commons.httpclient.a.a;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import org.apache.commons.httpclient.HttpParams;
import org.apache.commons.httpclient.a.RequestEntity;

public class c implements RequestEntity {
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    protected final d[] parts;
    private final String boundary;

    /**
     * params is never read and may be null here; commons-httpclient's MultipartRequestEntity
     * rejects null parts or params.
     */
    public c(d[] parts, HttpParams params) {
        this.parts = parts;
        Random r = new Random();
        char[] b = new char[30 + r.nextInt(10)];
        for (int i = 0; i < b.length; i++)
            b[i] = BOUNDARY_CHARS[r.nextInt(BOUNDARY_CHARS.length)];
        this.boundary = new String(b);
    }

    @Override
    public long c() {
        long total = boundary.length() + 6;
        for (d p : parts)
            total += p.length(boundary);
        return total;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        for (d p : parts)
            p.send(out, boundary);
        out.write(("--" + boundary + "--\r\n").getBytes(d.ASCII));
    }
}
