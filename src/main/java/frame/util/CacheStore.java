package frame.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import frame.base.FrameApplication;

/**
 * Objects kept in files in the app's storage (Java serialization), one file per key.
 * The static and the instance forms work on the same store.
 */
public class CacheStore<T> {

    private static File file(String key) {
        File dir = new File(FrameApplication.getInstance().getFilesDir(), CacheStore.class.getName());
        dir.mkdirs();
        return new File(dir, HashUtils.hash(String.valueOf(key)));
    }

    /** Stores the value under the key; null removes it. */
    public static synchronized void save(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.log(CacheStore.class.getSimpleName(), String.valueOf(e));
        }
    }

    public static void put(String key, Object value) {
        save(key, value);
    }

    public static synchronized void remove(String key) {
        file(key).delete();
    }

    /** The value stored under the key, null when there is none. */
    @SuppressWarnings("unchecked")
    public T get(String key) {
        synchronized (CacheStore.class) {
            File f = file(key);
            if (!f.exists())
                return null;
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
                try {
                    return (T) in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.log(CacheStore.class.getSimpleName(), String.valueOf(e));
                return null;
            }
        }
    }

    public T load(String key) {
        return get(key);
    }

    /** The size of the app's cache folders, as text. */
    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /** Empties the app's cache folders. */
    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null || !f.exists())
            return 0;
        if (f.isFile())
            return f.length();
        long total = 0;
        File[] files = f.listFiles();
        if (files != null)
            for (File c : files)
                total += size(c);
        return total;
    }

    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null)
            for (File c : files) {
                clear(c);
                c.delete();
            }
    }
}
