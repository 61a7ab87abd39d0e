package frame.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import frame.base.FrameApplication;

/**
 * The app's settings, kept in the default SharedPreferences. A value read as another type
 * than it was stored gives the default (numbers convert between int and long).
 */
public class Prefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(FrameApplication.getInstance());
    }

    private static Object value(String key) {
        return prefs().getAll().get(key);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        Object v = value(key);
        return v instanceof String ? (String) v : defValue;
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String get(String key) {
        return getString(key);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object v = value(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public static boolean hasFlag(String key) {
        return getBoolean(key);
    }

    public static boolean isTrue(String key) {
        return getBoolean(key);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static void saveLong(String key, long value) {
        putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /** Stores the value by its type: Boolean, Integer, Long, the rest as text; null removes. */
    public static void put(String key, Object value) {
        if (value == null)
            remove(key);
        else if (value instanceof Boolean)
            putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            putInt(key, (Integer) value);
        else if (value instanceof Long)
            putLong(key, (Long) value);
        else
            putString(key, String.valueOf(value));
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
