/*
 * Links session events to the upload service. Logout, exit and payment each count an event in the
 * local store and, when analytics is on and no upload is running, start MyBackService with the
 * user as an extra. clearUploaded and onUploadFailed both close the batch taken by
 * LocalMicrospot.getData; only the first removes its counts from the store.
 */
package frame.analytics;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

/**
 * The upload of the local event store, and the session events that start it
 * (logout, exit, payment). The user is handed to MyBackService as it is.
 */
public class Analytics {
    /** Set while a batch is on its way to the server. */
    public static boolean sending;

    public static LocalMicrospot getLocalMicrospot() {
        return LocalMicrospot.getInstance();
    }

    /** The server has the batch: take it off the store. */
    public static void clearUploaded() {
        // Subtracts the batch from the store, so events recorded since getData stay, and then
        // forgets the batch.
        getLocalMicrospot().removeUploaded();
    }

    public static void finishUpload() {
        // Forgets the batch without changing the counts, the same as onUploadFailed.
        getLocalMicrospot().endUpload();
    }

    /** The batch did not arrive: keep its events for the next upload. */
    public static void onUploadFailed() {
        getLocalMicrospot().endUpload();
    }

    public static void logout(Serializable user, boolean enabled) {
        report(user, enabled);
    }

    public static void reportExit(Serializable user, boolean enabled) {
        report(user, enabled);
    }

    public static void reportPay(Serializable user, boolean enabled) {
        report(user, enabled);
    }

    /** Counts the session event and, when analytics is on, has MyBackService upload the store. */
    private static void report(Serializable user, boolean enabled) {
        // The event is counted even when analytics is off or an upload is running.
        Analytics2.onEvent(StringDecoder.decode(""));
        // This class only reads sending; while it is true, reports are only counted locally.
        if (!enabled || sending)
            return;
        // Uses the application context, so the service can start with no activity alive.
        Context context = FrameApplication.getInstance();
        // The user goes into the intent as a Serializable extra alongside the service's action.
        context.startService(new Intent(context, MyBackService.class)
                .setAction(MyBackService.ACTION_SEND_MESSAGE)
                .putExtra(StringDecoder.decode(""), user));
    }
}
