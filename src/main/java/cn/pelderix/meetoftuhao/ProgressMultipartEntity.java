/*
 * Each write goes unchanged to the wrapped stream, and then the listener gets the running byte
 * total. That total lives in a wrapper built anew on every writeRequest call, so a resent body
 * counts from zero again.
 */
package cn.pelderix.meetoftuhao;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.HttpParams;
import org.apache.commons.httpclient.a.a.c;
import org.apache.commons.httpclient.a.a.d;

/** A multipart request body that reports the bytes written so far while it is sent. */
public class ProgressMultipartEntity extends c {

    public interface ProgressListener {
        void onTransferred(long num);
    }

    private final ProgressListener listener;

    public ProgressMultipartEntity(d[] parts, HttpParams params, ProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        super.writeRequest(new FilterOutputStream(out) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writing straight to the wrapped stream skips FilterOutputStream's default of one
                // write per byte. After writes of 4096 and then 1000 bytes, the listener sees 4096
                // and then 5096.
                out.write(b, off, len);
                transferred += len;
                listener.onTransferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.onTransferred(transferred);
            }
        });
    }
}
