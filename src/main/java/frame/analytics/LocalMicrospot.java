/*
 * Keeps per-event counts in a preferences file of its own and runs a two-step upload. getData
 * snapshots all counts as JSON and remembers them; then removeUploaded subtracts that snapshot, or
 * endUpload drops it. Every method synchronizes on the singleton, so recording and snapshotting
 * cannot interleave.
 */
package frame.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import frame.base.FrameApplication;

/**
 * The local event store: how often each event happened since the last upload, kept in its
 * own preferences file so that it outlives a restart. getData() hands out the batch to
 * upload; removeUploaded() takes that batch off the counts once the server has it.
 */
public class LocalMicrospot {
    /**
     * Created lazily from the application context on first use.
     */
    private static LocalMicrospot instance;
    private final SharedPreferences store;
    private Map<String, Integer> uploading;

    private LocalMicrospot(Context context) {
        // The class name serves as the file name, keeping these keys apart from other preferences.
        store = context.getSharedPreferences(LocalMicrospot.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized LocalMicrospot getInstance() {
        if (instance == null)
            instance = new LocalMicrospot(FrameApplication.getInstance());
        return instance;
    }

    public synchronized void record(String event) {
        // commit writes synchronously, so the new count is on disk before the call returns; a
        // first event goes from the default 0 to 1.
        store.edit().putInt(event, store.getInt(event, 0) + 1).commit();
    }

    /** The number of events stored. */
    public synchronized int getCount() {
        int count = 0;
        // Every value in the file is taken to be an Integer written by record.
        for (Object v : store.getAll().values())
            count += (Integer) v;
        return count;
    }

    /** The stored counts as a JSON object (event -> count): the batch being uploaded. */
    public synchronized JSONObject getData() {
        // Replaces any earlier snapshot, so only the latest getData is subtracted later.
        uploading = new HashMap<String, Integer>();
        JSONObject data = new JSONObject();
        for (Map.Entry<String, ?> e : store.getAll().entrySet()) {
            uploading.put(e.getKey(), (Integer) e.getValue());
            try {
                // The count is stored in the JSON as a number.
                data.put(e.getKey(), e.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /** Takes the uploaded batch off the stored counts (events counted since stay). */
    public synchronized void removeUploaded() {
        // With no snapshot taken there is nothing to subtract.
        if (uploading == null)
            return;
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, Integer> e : uploading.entrySet()) {
            // Subtracting keeps events recorded during the upload: 7 stored minus a snapshot of 5
            // leaves 2, while 5 minus 5 removes the key.
            int left = store.getInt(e.getKey(), 0) - e.getValue();
            if (left > 0)
                editor.putInt(e.getKey(), left);
            else
                editor.remove(e.getKey());
        }
        // One commit writes all the keys together.
        editor.commit();
        uploading = null;
    }

    /** Ends the upload of the batch; its events stay stored unless removeUploaded() took them. */
    public synchronized void endUpload() {
        // A later removeUploaded then does nothing, so a failed batch stays fully counted and goes
        // with the next upload.
        uploading = null;
    }
}
