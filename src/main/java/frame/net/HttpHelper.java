/*
 * Sends HTTP requests built from query maps, raw bodies or form maps and wraps each reply body in
 * an ApiResponse, giving ApiResponse(null) for a non-200 status, a caught exception or offline
 * mode. get and postBytes read optional proxy settings from Prefs and honour the offline flag.
 * sendMultipart and doUpload instead build file and string parts from a map and add the cookie
 * header. doUpload differs from sendMultipart by wrapping the parts in an entity that reports
 * progress to an UploadListener. Timeouts, the offline flag, the cookie and the upload counters
 * are instance state shared by every call on one object.
 */
package frame.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.ProgressMultipartEntity;
import frame.listener.UploadListener;
import frame.net.model.ApiResponse;
import frame.net.model.UploadQueue;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.httpclient.j;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Chosen by sendMultipart and doUpload when their method argument does not equal the decoded
     * constant; its only change to the parent is the overridden a().
     */
    class GetRequest extends org.apache.commons.httpclient.a.f {
        public GetRequest(String url) {
            super(url);
        }

        @Override
        public String a() {
            return StringDecoder.decode("");
        }
    }

    /**
     * Each plain map value becomes one of these, with c() called at construction with a fixed
     * decoded argument.
     */
    class StringPart extends org.apache.commons.httpclient.a.a.g {
        public StringPart(String name, String value) {
            super(name, value);
            c(StringDecoder.decode(""));
        }
    }

    /**
     * Appends the query, sets up a client, then returns ApiResponse(result) on status 200 and
     * ApiResponse(null) on any other status, on any exception or when offline.
     */
    public ApiResponse get(String url, Map<String, String> map) {
        String params = buildQuery(map);
        if (params != null && params.length() > 0) {
            // If the url already ends with either of two suffix strings, the params go on
            // directly; otherwise a separator string is inserted between them. An empty params
            // string leaves the url untouched.
            if (url.endsWith(StringDecoder.decode("")) || url.endsWith(StringDecoder.decode("")))
                url += params;
            else
                url += (StringDecoder.decode("")) + params;
        }
        Logger.log("", StringDecoder.decode("") + url + StringDecoder.decode("") + params);
        try {
            org.apache.commons.httpclient.a.d method = new org.apache.commons.httpclient.a.d(url);

            j httpClient = new j();
            // A proxy is set only when the stored host preference is non-empty; the port comes
            // from a separate preference.
            if (!TextUtils.isEmpty(Prefs.getString(StringDecoder.decode("")))) {
                /**代理服务器(现在的代理服务器的IP和端口)*/
                HttpHost httpHost = new HttpHost(Prefs.getString(StringDecoder.decode("")), Prefs.getInt(StringDecoder.decode("")));
                /**设置代理服务器*/
                httpClient.d().a(StringDecoder.decode(""), httpHost);
            }
            httpClient.d().a((long) this.timeoutMs);
            httpClient.d().a(this.socketTimeoutMs);

            // The offline check comes after client setup but before the client is called, so no
            // request goes out and the caller gets the same null response as for a failure. A null
            // offline flag throws on unboxing here and ends in the catch below with that same
            // result.
            if (this.offline)
                return new ApiResponse(null);

            int code = httpClient.a(method);
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // falls through to the null response.
            if (code == 200) {
                String result = method.u();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + result);
                return new ApiResponse(result);
            }

            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + code);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }

        return new ApiResponse(null);
    }

    /**
     * 请求超时时间
     */
    private int timeoutMs = 20000;
    /**
     * Set by the Boolean constructor; the no-argument constructor keeps false.
     */
    private Boolean offline = false;

    /**
     * offline为true时不发送请求，直接返回空结果
     */
    public HttpHelper(Boolean offline) {
        super();
        this.offline = offline;
    }

    public HttpHelper() {
    }

    /**
     * Socket超时时间
     */
    private int socketTimeoutMs = 20000;

    /**
     * Returns an empty string for a null or empty map. Each pair with a non-null key and value is
     * written as the encoded key, a joining string and the encoded value, then a delimiter; pairs
     * with a null key or value are skipped. The single-argument URLEncoder.encode uses the
     * platform default charset.
     */
    public static String buildQuery(Map<String, String> map) {

        StringBuilder sb = new StringBuilder("");
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getKey().toString()) + StringDecoder.decode("") + URLEncoder.encode(entry.getValue().toString()));
                    sb.append(StringDecoder.decode(""));
                }
            }
            // Drops the last character to take off the delimiter written after the final pair;
            // when every pair was skipped the builder is empty and nothing is cut.
            if (sb.length() > 0)
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        return sb.toString();
    }

    /**
     * Chain for raw bodies: postJson serialises the object, postText adds a fixed content type,
     * postBody turns the text into bytes and postBytes sends them.
     */
    public ApiResponse postJson(String url, JSONObject jo) {
        return postText(url, jo.toString());
    }

    public ApiResponse postText(String url, String text) {
        return postBody(url, text, StringDecoder.decode(""));
    }

    public ApiResponse postBody(String url, String bodyText, String contentType) {
        ApiResponse response = null;
        try {
            Logger.log("", StringDecoder.decode("") + url + StringDecoder.decode("") + bodyText);
            // An unsupported charset name lands in the catch below and yields a null response.
            response = postBytes(url, bodyText.getBytes(StringDecoder.decode("")), StringDecoder.decode(""));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = new ApiResponse(null);
        }

        return response;
    }

    /**
     * Same client setup, proxy rule, offline check and 200 rule as get, but the bytes are sent as
     * the body. On a non-200 status the code itself is not logged, and exceptions are only
     * printed.
     */
    public ApiResponse postBytes(String url, byte[] bytes, String contentType) {
        try {
            org.apache.commons.httpclient.a.f method = new org.apache.commons.httpclient.a.f(url);
            org.apache.commons.httpclient.a.a_2 re = new org.apache.commons.httpclient.a.a_2(bytes, contentType);
            method.a(re);

            j httpClient = new j();
            if (!TextUtils.isEmpty(Prefs.getString(StringDecoder.decode("")))) {
                /**代理服务器(现在的代理服务器的IP和端口)*/
                HttpHost httpHost = new HttpHost(Prefs.getString(StringDecoder.decode("")), Prefs.getInt(StringDecoder.decode("")));
                /**设置代理服务器*/
                httpClient.d().a(StringDecoder.decode(""), httpHost);
            }
            httpClient.d().a((long) this.timeoutMs);
            httpClient.d().a(this.socketTimeoutMs);

            if (this.offline)
                return new ApiResponse(null);

            int code = httpClient.a(method);
            if (code == 200) {
                String result = method.u();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + result);

                return new ApiResponse(result);
            } else
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ApiResponse(null);
    }

    /**
     * Form chain: postForm and postFormDefault use a fixed charset, postFormEncoded the caller's;
     * all end in postMultipart, which calls sendMultipart with a fixed method string.
     */
    public ApiResponse postForm(String url, Map<String, String> map) {
        return this.postFormDefault(url, map);
    }

    public ApiResponse postFormEncoded(String url, Map<String, String> map, String charset) {
        return postMultipart(url, map, charset);
    }

    public ApiResponse postFormDefault(String url, Map m) {
        return postMultipart(url, m, StringDecoder.decode(""));
    }

    public ApiResponse postMultipart(String url, Map m, String charset) {
        return sendMultipart(StringDecoder.decode(""), url, m, charset);
    }

    /**
     * Builds one or more parts per usable map entry, adds the cookie header if set, attaches the
     * parts and sends them. Unlike get and postBytes, it reads neither the proxy preferences nor
     * the offline flag.
     */
    private ApiResponse sendMultipart(String method, String url, Map m, String charset) {

        long t1 = System.currentTimeMillis();
        try {
            org.apache.commons.httpclient.a.b actionM;
            if (StringDecoder.decode("").equals(method))
                actionM = new org.apache.commons.httpclient.a.g(url);
            else
                actionM = new GetRequest(url);

            ArrayList<org.apache.commons.httpclient.a.a.d> ps = new ArrayList<org.apache.commons.httpclient.a.a.d>();
            // Entries with a null key or null value are skipped. Keys are cast to String, so any
            // other key type throws and the whole call ends in the catch with a null response.
            for (Object p : m.keySet()) {

                if (p == null)
                    continue;

                String key = (String) p;
                Object v = m.get(p);

                if (v == null)
                    continue;

                // Types are matched with getClass() ==, so only exact classes count: an
                // UploadQueue adds all its parts, a File one file part, a File[] one part per
                // non-null element under the same key, and anything else, subclasses included,
                // becomes a string part from toString().
                if (v.getClass() == UploadQueue.class)
                    ps.addAll(((UploadQueue) v).getFiles());
                else if (v.getClass() == File.class)// 为File类型
                    ps.add(UploadQueue.createFilePart(key, (File) v, charset));
                else if (v.getClass() == File[].class) {// 为File数组类型

                    File[] fs = (File[]) v;
                    if (fs != null && fs.length > 0)
                        for (int i = 0; i < fs.length; i++) {
                            File f = fs[i];
                            if (f == null)
                                continue;
                            ps.add(UploadQueue.createFilePart(key, f, charset));
                        }
                } else
                    ps.add(new StringPart(key, v.toString()));
            }
            // The list is copied into the array the part container is built from; a map with no
            // usable entries yields a zero-length array.
            org.apache.commons.httpclient.a.a.d[] parts = new org.apache.commons.httpclient.a.a.d[ps.size()];
            if (ps.size() > 0)
                for (int i = 0; i < ps.size(); i++)
                    parts[i] = ps.get(i);

            // The cookie is sent only on this path and in doUpload; a null cookie sends no header.
            if (this.cookie != null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                actionM.b(StringDecoder.decode(""), "" + cookie);
            }

            org.apache.commons.httpclient.a.a.c part = new org.apache.commons.httpclient.a.a.c(parts, actionM.j());
            actionM.a(part);
            j c = new j();

            c.d().a((long) this.timeoutMs);
            c.d().a(this.socketTimeoutMs);
            int code = c.a(actionM);
            if (code == 200) {
                String result = actionM.u();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + result);
                // t1 was taken before the parts were built, so the logged elapsed time covers
                // building, sending and reading the reply.
                long t3 = System.currentTimeMillis();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode("") + t3);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (t3 - t1) + StringDecoder.decode(""));

                // A blank or whitespace-only body becomes a null response, the same as a failure.
                if (result != null && result.trim().length() > 0)
                    return new ApiResponse(result);
                return new ApiResponse(null);
            } else
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + code);

        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""), "" + e);
            e.printStackTrace();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return new ApiResponse(null);
    }

    /**
     * uploadTotal and lastStatus are written by every doUpload call, so concurrent uploads through
     * one instance would overwrite each other's values.
     */
    long uploadTotal = 0;
    int lastStatus;
    /**
     * Public and read at send time, so it must be set before calling a form or upload method for
     * the header to be added.
     */
    public String cookie;

    /**
     * Upload with a fixed method string; listener receives whole percentages from the entity's
     * transfer callback.
     */
    public ApiResponse uploadWithProgress(String url, Map m, String charset, UploadListener listener) {
        return doUpload(StringDecoder.decode(""), url, m, charset, listener);
    }

    private ApiResponse doUpload(String method, String url, Map m, String charset, UploadListener listener) {

        long t1 = System.currentTimeMillis();
        // -100 marks that no status was received; it stays so if an exception occurs before the
        // request, and otherwise holds the last status code.
        lastStatus = -100;
        try {
            org.apache.commons.httpclient.a.b actionM;
            if (StringDecoder.decode("").equals(method))
                actionM = new org.apache.commons.httpclient.a.g(url);
            else
                actionM = new GetRequest(url);

            ArrayList<org.apache.commons.httpclient.a.a.d> ps = new ArrayList<org.apache.commons.httpclient.a.a.d>();
            for (Object p : m.keySet()) {

                if (p == null)
                    continue;

                String key = (String) p;
                Object v = m.get(p);

                if (v == null)
                    continue;

                if (v.getClass() == UploadQueue.class)
                    ps.addAll(((UploadQueue) v).getFiles());
                else if (v.getClass() == File.class)// 为File类型
                    ps.add(UploadQueue.createFilePart(key, (File) v, charset));
                else if (v.getClass() == File[].class) {// 为File数组类型

                    File[] fs = (File[]) v;
                    if (fs != null && fs.length > 0)
                        for (int i = 0; i < fs.length; i++) {
                            File f = fs[i];
                            if (f == null)
                                continue;
                            ps.add(UploadQueue.createFilePart(key, f, charset));
                        }
                } else
                    ps.add(new StringPart(key, v.toString()));
            }
            org.apache.commons.httpclient.a.a.d[] parts = new org.apache.commons.httpclient.a.a.d[ps.size()];
            if (ps.size() > 0)
                for (int i = 0; i < ps.size(); i++)
                    parts[i] = ps.get(i);

            if (this.cookie != null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                actionM.b(StringDecoder.decode(""), "" + cookie);
            }

            ProgressMultipartEntity entity = new ProgressMultipartEntity(parts, actionM.j(),
                    new ProgressMultipartEntity.ProgressListener() {
                        @Override
                        public void onTransferred(long num) {
                            // Example: 512 of 2048 gives 0.25 and reports 25; the int cast
                            // truncates, so 2047 of 2048 reports 99. If uploadTotal is 0 the float
                            // division yields NaN or Infinity, which cast to 0 or
                            // Integer.MAX_VALUE.
                            float fraction = num / (float) uploadTotal;// 计算传输了多少数据
                            int percentage = (int) (fraction * 100);// 计算百分几了
                            listener.onProgress(percentage);
                        }
                    });

            // Assigned before the request starts, since onTransferred divides by it as soon as
            // bytes begin to move.
            this.uploadTotal = entity.c();

            actionM.a(entity);

            j c = new j();

            c.d().a((long) this.timeoutMs);
            c.d().a(this.socketTimeoutMs);
            // Stored on the instance so the status stays readable after the call, whether or not
            // it succeeded.
            this.lastStatus = c.a(actionM);
            if (this.lastStatus == 200) {
                String result = actionM.u();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + result);
                long t3 = System.currentTimeMillis();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode("") + t3);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + (t3 - t1) + StringDecoder.decode(""));
                if (result != null && result.trim().length() > 0)
                    return new ApiResponse(result);
                return new ApiResponse(null);
            }

            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.lastStatus);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        return new ApiResponse(null);
    }

}
