package frame.util;

import frame.base.FrameApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings (Prefs) and the cache store (CacheStore) keep their values across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class StoreTest {

    /** A new process: the preferences are read again from their file. */
    static void restart() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
    }

    @Test
    public void valuesOutliveARestart() throws Exception {
        Prefs.putString("city", "Rome");
        Prefs.put("count", 3);
        Prefs.put("id", 9000000000L);
        Prefs.put("shown", true);
        CacheStore.save("page", new ArrayList<String>(Arrays.asList("a", "b")));
        CacheStore.put("user", "u1");

        restart();

        assertEquals("Rome", Prefs.getString("city"));
        assertEquals(3, Prefs.getInt("count"));
        assertEquals(9000000000L, Prefs.getLong("id"));
        assertTrue(Prefs.getBoolean("shown"));
        // the instance forms read what the static forms stored
        assertEquals(Arrays.asList("a", "b"), new CacheStore<ArrayList<String>>().get("page"));
        assertEquals("u1", new CacheStore<String>().load("user"));
    }
}
