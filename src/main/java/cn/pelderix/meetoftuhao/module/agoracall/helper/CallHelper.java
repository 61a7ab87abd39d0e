/*
 * Gathers the checks around voice calls: whether the server config enables them, whether a price
 * per unit is known, and whether the signaling client is online. It also starts the signaling
 * login through SignalingService and tears it down again. Every availability alias returns
 * isCallEnabled.
 */
package cn.pelderix.meetoftuhao.module.agoracall.helper;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * The voice call switch (server config), the signaling login and its release.
 */
public class CallHelper {

    /** the server config offers the voice call */
    public static boolean isCallEnabled() {
        // A missing config counts as disabled, so this is false before the config has loaded.
        return MyApplication.userConfig != null && MyApplication.userConfig.isMemberCallEnabled();
    }

    /**
     * isCallAvailable and the aliases below all return isCallEnabled unchanged.
     */
    public static boolean isCallAvailable() {
        return isCallEnabled();
    }

    public static boolean isAvailable() {
        return isCallEnabled();
    }

    public static boolean isCallSupported() {
        return isCallEnabled();
    }

    public static boolean isCallFeatureEnabled() {
        return isCallEnabled();
    }

    public static boolean isCallServiceAvailable() {
        return isCallEnabled();
    }

    public static boolean canMakeCall() {
        return isCallEnabled();
    }

    /** a price per billing unit is known, so a call's length can be worked out from the balance */
    public static boolean hasCallPrice() {
        // A price of 0 or less counts as unknown, which also covers a config that has not loaded.
        return MyApplication.userConfig != null && MyApplication.userConfig.getUnitPrice() > 0;
    }

    /** the signaling client is logged in */
    public static boolean isSignalingReady() {
        // The client reports online as the integer 1; any other value, or no client yet, counts as
        // not ready.
        return SignalingService.signalingApi != null && SignalingService.signalingApi.isOnline() == 1;
    }

    /**
     * True only when calls are enabled and the client is offline, e.g. config on and isOnline 0
     * gives true.
     */
    public static boolean needsLogin() {
        return isCallEnabled() && !isSignalingReady();
    }

    /** starts the signaling service, which logs the account in */
    public static void login(Context context, int uid) {
        // Action 1000 plus the uid, sent as a string, asks the service to log in; the login result
        // arrives later through the service callbacks.
        Intent intent = new Intent(context, SignalingService.class);
        intent.putExtra(SignalingService.EXTRA_ACTION, 1000);
        intent.putExtra(StringDecoder.decode(""), "" + uid);
        context.startService(intent);
    }

    /** logs the signaling client out and stops its service */
    public static void release() {
        // Logs out before stopping the service. Both steps are skipped if there is no client or
        // application context, so calling release before login does nothing.
        if (SignalingService.signalingApi != null) {
            SignalingService.signalingApi.logout();
        }
        Context context = MyApplication.getInstance2();
        if (context != null) {
            context.stopService(new Intent(context, SignalingService.class));
        }
    }
}
