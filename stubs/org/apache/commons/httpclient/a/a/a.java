// Stand-in for commons-httpclient (obfuscated build): FilePart.
package org.apache.commons.httpclient.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a extends d {
    private final File file;

    /**
     * The charset starts null, so the part head carries none; commons-httpclient's FilePart starts
     * with ISO-8859-1.
     */
    public a(String name, File file) throws FileNotFoundException {
        super(name);
        if (!file.isFile())
            throw new FileNotFoundException(file.getPath());
        this.file = file;
    }

    /** Sets the charset of the part. */
    public void d(String charset) {
        this.charset = charset;
    }

    @Override
    protected String contentType() {
        return "application/octet-stream";
    }

    @Override
    protected String fileName() {
        return file.getName();
    }

    @Override
    protected long dataLength() {
        return file.length();
    }

    @Override
    protected void sendData(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1)
                out.write(b, 0, n);
        } finally {
            in.close();
        }
    }
}
