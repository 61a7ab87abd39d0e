package frame.analytics;

import android.app.Application;
import android.content.Intent;

import cn.pelderix.meetoftuhao.AppTestBase;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.config.AgentConfig;
import frame.analytics.service.MyBackService;
import frame.net.model.ApiResponse;
import frame.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analytics agent: MyBackService's heartbeat and the upload of the locally stored events (LocalMicrospot). */
public class BackServiceTest extends AppTestBase {
    private Application app;

    /** A new process: preferences read again from their files, no event store in memory. */
    private static void restart() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        ReflectionHelpers.setStaticField(LocalMicrospot.class, "instance", null);
    }

    @Before
    public void agentHere() throws Exception {
        app = RuntimeEnvironment.getApplication();
        restart(); // the event store of this run
        // the agent's address, as the app sets it from the server it uses
        AgentConfig.agentInfo = AppConstants.baseVariant;
        AgentConfig.instance = new AgentConfig();
    }

    /** Runs the service as Android would for the intent the app started it with. */
    private MyBackService run(Intent start) throws Exception {
        MyBackService service = Robolectric.buildService(MyBackService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void heartbeatAtStartFailsOnItsHiddenCharset() throws Exception {
        Intent start = shadowOf(app).getNextStartedService(); // MyApplication's start
        assertEquals(MyBackService.class.getName(), start.getComponent().getClassName());
        Prefs.putBoolean(StringDecoder.decode(""), false);

        run(start);

        // the raw body is encoded with a hidden charset name: nothing is sent, twice, and the heartbeat stays undone
        assertTrue(requests.isEmpty());
        assertFalse(Prefs.getBoolean(StringDecoder.decode("")));
    }

    @Test
    public void eventsStayStoredUntilUploaded() throws Exception {
        int stored = Analytics.getLocalMicrospot().getCount(); // those of the app's start
        Analytics2.onEvent(StringDecoder.decode(""));
        Analytics2.onGreet();
        User user = logIn(7);
        MyApplication.analyticsEnabled = true;
        shadowOf(app).clearStartedServices();

        Analytics.logout(user, true); // counts the logout and asks for the upload
        run(shadowOf(app).getNextStartedService());

        // the upload's action is hidden like the heartbeat's: the service takes the heartbeat branch, which
        // sends nothing; the events stay, also across a restart
        assertTrue(requests.isEmpty());
        assertFalse(Analytics.sending);
        restart();
        assertEquals(stored + 3, Analytics.getLocalMicrospot().getCount());
    }

    @Test
    public void uploadAnswerRules() throws Exception {
        MyBackService service = Robolectric.buildService(MyBackService.class).create().get();
        LocalMicrospot store = Analytics.getLocalMicrospot();
        store.getData();
        store.removeUploaded(); // the app start's events
        store.record("a");
        store.record("a");
        store.record("b");

        // a failed upload keeps the batch
        store.getData();
        service.onNetworkError(114);
        assertEquals(3, store.getCount());

        // the server has the batch: it goes, an event counted meanwhile stays
        store.getData();
        store.record("a");
        service.onResponse(new ApiResponse("{\"\":200}"), 114);
        assertEquals(1, store.getCount());
        assertEquals(1, store.getData().optInt("a"));

        // a refused upload keeps the batch
        store.getData();
        service.onResponse(new ApiResponse("{\"\":500}"), 114);
        assertEquals(1, store.getCount());
    }
}
