package cn.pelderix.meetoftuhao;

import android.os.Environment;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/**
 * What the app's tests share: the phone's part (storage mounted), a server on 127.0.0.1 that the
 * app's server setting is pointed at, and the wait for a request's answer to reach the screen.
 * The app's keys are hidden (empty), so an answer is JSON under the key "": {"":1} (the answer
 * until a test gives others) is a refusal with error code 1, {"":0} a success with no data,
 * {"":[...]} a success whose list is that array.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected HttpServer server;
    /** The bodies of the requests the server got, in order. */
    protected final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final LinkedList<String> answers = new LinkedList<String>();
    private String lastAnswer = "{\"\":1}";

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        awaitServerBootstrap();
        MyApplication.currentUser = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
            String body;
            synchronized (answers) {
                body = answers.isEmpty() ? lastAnswer : answers.removeFirst();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // the app's server setting, as its server bootstrap sets it
        AppConstants.baseVariant = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConstants.instance = new AppConstants();
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // requests still under way end (refused now) and hand on their answers while this test's screens stand
        long end = System.currentTimeMillis() + 5000;
        while (requestUnderWay() && System.currentTimeMillis() < end)
            Thread.sleep(10);
        ShadowLooper.idleMainLooper();
        // the screens the test opened end, and with them the timers they keep (a pause may fail on a hidden text)
        java.util.List<android.app.Activity> open = new ArrayList<android.app.Activity>(
                org.robolectric.util.ReflectionHelpers.<java.util.List<android.app.Activity>>getStaticField(MyApplication.class, "activityStack"));
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (android.app.Activity a : open) {
            try {
                instrumentation.callActivityOnPause(a);
            } catch (RuntimeException pauseFailed) {
            }
            try {
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
            } catch (RuntimeException alreadyEnded) {
                MyApplication.removeActivity(a);
            }
        }
    }

    private static boolean requestUnderWay() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().startsWith("frame.net.FrameUtil"))
                    return true;
        return false;
    }

    /** The next answers of the server, in order; the last one stays the answer after them. */
    protected void answer(String... bodies) {
        synchronized (answers) {
            for (String b : bodies) {
                answers.add(b);
                lastAnswer = b;
            }
        }
    }

    /** Idles the main looper until the condition holds (background requests post their answers there). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the server has had n requests and their answers have reached the main thread. */
    protected void awaitRequests(int n) throws Exception {
        waitFor(() -> requests.size() >= n);
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A user logged in, as the login screen leaves the app after a successful login. */
    protected static User logIn(long id) {
        User user = new User();
        user.setUserId(id);
        user.setSex(1);
        user.setUserType(0); // the login answer's parser always sets it
        MyApplication.currentUser = user;
        MyApplication.saveUserData();
        return user;
    }

    /** The server-failover thread that the app starts runs to its end before a test points the app here. */
    private static void awaitServerBootstrap() throws InterruptedException {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // a plain thread just started is not yet in its run method
            boolean bootstrap = t.getValue().length == 0 && t.getKey().getName().matches("Thread-\\d+");
            for (StackTraceElement e : t.getValue())
                bootstrap |= e.getClassName().startsWith("cn.pelderix.meetoftuhao.utils.ServerBootstrap");
            if (bootstrap && t.getKey() != Thread.currentThread())
                t.getKey().join(10000);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1)
            out.write(b, 0, n);
        return out.toByteArray();
    }
}
