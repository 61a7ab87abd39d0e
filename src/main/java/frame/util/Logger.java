package frame.util;

import android.util.Log;

/** The app's log. */
public class Logger {

    public static void log(String message) {
        log("", message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
