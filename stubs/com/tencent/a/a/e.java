// Stand-in for the Tencent location SDK (obfuscated name kept): the location manager; hands on Android's LocationManager last known location, none -> the listener's error.
package com.tencent.a.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import cn.pelderix.meetoftuhao.StringDecoder;

public class e {
    /** Error code: no location is known. */
    private static final int ERROR_NO_LOCATION = 1;

    private static e instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<d, Runnable> updates = new HashMap<>();

    private e(Context context) {
        this.context = context;
    }

    public static synchronized e a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new e(context.getApplicationContext());
        }
        return instance;
    }

    /** Tells the listener the last known location now, then every interval until removed (interval 0: once). */
    public int a(final g request, final d listener) {
        a(listener);
        Runnable update = new Runnable() {
            @Override
            public void run() {
                Location location = lastKnown();
                if (location != null) {
                    listener.a(new c(location), 0, null);
                } else {
                    listener.a((c) null, ERROR_NO_LOCATION, StringDecoder.decode(""));
                }
                if (request.interval > 0 && updates.get(listener) == this) {
                    handler.postDelayed(this, request.interval);
                }
            }
        };
        updates.put(listener, update);
        update.run();
        return 0;
    }

    public void a(d listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            handler.removeCallbacks(update);
        }
    }

    /** The newest last known location of all providers, or null. */
    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null) {
            return null;
        }
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException noPermission) {
                // a provider the app may not read gives nothing
            }
        }
        return best;
    }
}
