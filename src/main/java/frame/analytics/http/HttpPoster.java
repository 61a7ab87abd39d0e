/*
 * Sends a POST: postForm turns a string into bytes and hands them to postBytes, which builds the
 * request, adds params, applies an optional proxy from Prefs and both timeouts, then executes it.
 * Exceptions inside postBytes are caught, and the caller gets an ApiResponse built from null
 * instead.
 */
package frame.analytics.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.commons.httpclient.a.f;
import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;

public class HttpPoster {

    /**
     * When debug is true, postBytes returns before sending anything.
     */
    private Boolean  debug           = false;
    private int		connectTimeout = 20000;
    private int		socketTimeout = 20000;

    public HttpPoster() {

    }

    public HttpPoster(Boolean debug) {
        this.debug = debug;
    }

    public ApiResponse postForm(String url, Map<String,String> params, String postData, String charset) {
        ApiResponse response;
        try {
            Logger.log(StringDecoder.decode(""), postData);
            // The bytes use a decoded encoding name, not charset, which only goes on to postBytes;
            // a null postData throws NullPointerException, which this catch does not handle.
            byte[] bodyBytes = postData.getBytes(StringDecoder.decode(""));
            response = postBytes(url, params, bodyBytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = new ApiResponse(null);
        }
        return response;
    }

    public ApiResponse postBytes(String url, Map<String,String> params, byte[] bodyBytes, String charset) {
        Logger.log(StringDecoder.decode(""), url);
        try {
            long start = System.currentTimeMillis();
            f m = new f(url);
            m.a(new org.apache.commons.httpclient.a.a_2(bodyBytes, charset));
            if(params != null) {
                for(Map.Entry<String, String> el : params.entrySet()) {
                    String key = el.getKey();
                    // Entries with an empty or null key are skipped, and values are passed on as
                    // they are, null included.
                    if(!TextUtils.isEmpty(key)) {
                        String value = el.getValue();
                        m.a(key, value);
                    }
                }
            }
            j hc = new j();
            String httpProxyHost = Prefs.getString(StringDecoder.decode(""));
            // The proxy is set only when the stored host is non-empty; its port comes from
            // Prefs.getInt.
            if (!TextUtils.isEmpty(httpProxyHost)) {
                HttpHost proxy = new HttpHost(Prefs.getString(StringDecoder.decode("")),
                        Prefs.getInt(StringDecoder.decode("")));
                hc.d()
                        .a(StringDecoder.decode(""), proxy);
            }
            hc.d().a((long) connectTimeout);
            hc.d().a(socketTimeout);
            // This check comes after the request is fully set up, so debug runs every step except
            // the send.
            if(debug) {
                return new ApiResponse(null);
            }
            int result = hc.a(m);
            // Only status 200 with a body that is not blank after trim counts as success; a 200
            // with an empty body falls through to the status log below.
            if(result == HttpURLConnection.HTTP_OK) {
                String responseBody = m.u();
                long end = System.currentTimeMillis();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (end - start) + StringDecoder.decode(""));
                if(responseBody != null && responseBody.trim().length() > 0) {
                    Logger.log(StringDecoder.decode(""), responseBody);
                    return new ApiResponse(responseBody);
                }
            }
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

}
