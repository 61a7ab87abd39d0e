// Stand-in for commons-httpclient (obfuscated build): HttpClient over java.net.HttpURLConnection.
package org.apache.commons.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class j {
    private final HttpParams params = new HttpParams();

    /** The client's parameters (proxy, timeouts). */
    public HttpParams d() {
        return params;
    }

    /** Executes the method and returns the HTTP status code; the body is then read by u(). */
    public int a(HttpMethodBase method) throws IOException {
        URL url = new URL(method.url);
        URLConnection uc = params.proxy == null ? url.openConnection()
                : url.openConnection(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(params.proxy.getHostName(), params.proxy.getPort())));
        HttpURLConnection conn = (HttpURLConnection) uc;
        try {
            conn.setConnectTimeout((int) params.connectTimeout);
            conn.setReadTimeout(params.socketTimeout);
            conn.setRequestMethod(method.a());
            for (String[] h : method.headers)
                if (h[0] != null && h[0].length() > 0 && h[1] != null)
                    conn.addRequestProperty(h[0], h[1]);
            if (method.entity != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", method.entity.getContentType());
                long length = method.entity.c();
                if (length >= 0)
                    conn.setFixedLengthStreamingMode(length);
                OutputStream out = conn.getOutputStream();
                method.entity.writeRequest(out);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // The whole body is read here and the connection closed, where commons-httpclient
            // reads the body lazily when asked.
            method.body = in == null ? null : read(in, charsetOf(conn.getContentType()));
            return status;
        } finally {
            conn.disconnect();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null)
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("charset="))
                    return p.substring(8).replace("\"", "");
            }
        // With no charset in the Content-Type, the body is read as UTF-8; commons-httpclient
        // defaults to ISO-8859-1.
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1)
            buf.write(b, 0, n);
        in.close();
        return buf.toString(charset);
    }
}
