package frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import frame.base.FrameApplication;
import frame.net.model.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** HttpHelper against a small HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class HttpHelperTest {
    private HttpServer server;
    private String base;
    private String method, query, contentType, body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the real one once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            method = ex.getRequestMethod();
            query = ex.getRequestURI().getRawQuery();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to one char, so the multipart body can be searched as text
            // byte for byte.
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            boolean fail = ex.getRequestURI().getPath().startsWith("/fail");
            byte[] answer = (fail ? "{\"error\":1}" : "{\"code\":0,\"data\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            // The status and exact length must be sent before the body is written.
            ex.sendResponseHeaders(fail ? 500 : 200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsItsQuery() {
        Map<String, String> params = new HashMap<>();
        params.put("key", "val");
        ApiResponse r = new HttpHelper().get(base + "/list?page=1&", params);

        assertEquals("GET", method);
        // The separators buildQuery puts between key and value and after each pair are app
        // strings (empty here): the pair travels joined, and the last character (the trailing
        // separator with real text) is cut.
        assertEquals("page=1&keyva", query);
        assertEquals(0, r.getJson().optInt("code"));
        assertEquals("ok", r.getString("data"));
    }

    @Test
    public void getWithOnlyNullParametersSendsTheUrlAsIs() {
        Map<String, String> params = new HashMap<>();
        params.put("key", null);
        // The only parameter is null, so it is skipped and nothing is appended.
        ApiResponse r = new HttpHelper().get(base + "/list?page=1&", params);

        assertEquals("GET", method);
        // The URL goes out unchanged, trailing "&" included, so nothing is cut when no pair was
        // added.
        assertEquals("page=1&", query);
        assertEquals("ok", r.getString("data"));
    }

    @Test
    public void formPostSendsTheFieldsAsMultipart() {
        Map<String, String> form = new HashMap<>();
        form.put("nickname", "alice");
        ApiResponse r = new HttpHelper().postForm(base + "/form", form);

        assertEquals("POST", method);
        // The boundary is carried in the header, and the body parts are split on it.
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body, body.contains("Content-Disposition: form-data; name=\"nickname\"\r\n"));
        // The blank line (CRLF CRLF) ends the part's headers, and the value follows it.
        assertTrue(body, body.contains("\r\n\r\nalice\r\n"));
        assertEquals("{\"code\":0,\"data\":\"ok\"}", r.getBody());
    }

    @Test
    public void non200AnswerGivesEmptyResponse() {
        // Null parameters are accepted here, and the URL is sent bare.
        ApiResponse r = new HttpHelper().get(base + "/fail", null);

        assertEquals("GET", method);
        // A non-200 status gives null body and null JSON, even though this server does send a JSON
        // body with the 500.
        assertNull(r.getBody());
        assertNull(r.getJson());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        // The stream is read in 8 KB chunks until read returns -1.
        while ((n = in.read(b)) != -1)
            buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
