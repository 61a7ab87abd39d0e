// Stand-in for the Agora signaling SDK: login, channels and invites on this machine alone; only this client is online, no peer answers. Events come on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import cn.pelderix.meetoftuhao.StringDecoder;

public class AgoraAPIOnlySignal {
    /** Error code of an invite: the invited account is not online. */
    private static final int ERROR_PEER_OFFLINE = 1;
    /** Error code of a channel join before login. */
    private static final int ERROR_NOT_LOGGED_IN = 2;

    private static AgoraAPIOnlySignal instance;

    private volatile NativeAgoraAPI.CallBack callBack;
    private boolean online;
    private String account;
    private final Set<String> channels = new HashSet<>();

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    /** 1 once logged in, else 0. */
    public int isOnline() {
        return online ? 1 : 0;
    }

    /** Answers onLoginSuccess with the uid given. */
    public void login2(String appId, String account, String token, final int uid, String deviceId, int retrySec,
            int retryCount) {
        // The token and appId are not checked here, so login never fails; the real SDK checks them
        // with Agora's server and can answer onLoginFailed.
        this.account = account;
        online = true;
        post(cb -> cb.onLoginSuccess(uid, 0));
    }

    /** Answers onLogout. */
    public void logout() {
        online = false;
        channels.clear();
        post(cb -> cb.onLogout(0));
    }

    public void channelJoin(final String channelID) {
        if (!online) {
            post(cb -> cb.onChannelJoinFailed(channelID, ERROR_NOT_LOGGED_IN));
            return;
        }
        channels.add(channelID);
        post(cb -> cb.onChannelJoined(channelID));
    }

    public void channelLeave(final String channelID) {
        channels.remove(channelID);
        post(cb -> cb.onChannelLeaved(channelID, 0));
    }

    /** Only this client can be in a channel here: 1 when it joined the channel, else 0. */
    public void channelQueryUserNum(final String channelID) {
        final int num = channels.contains(channelID) ? 1 : 0;
        post(cb -> cb.onChannelQueryUserNumResult(channelID, 0, num));
    }

    /** The online status for the logged-in account itself, the offline one for anyone else (both hidden, like the app's literal they are compared with). */
    public void queryUserStatus(final String name) {
        final String status = online && TextUtils.equals(name, account) ? StringDecoder.decode("") : StringDecoder.decode("");
        post(cb -> cb.onQueryUserStatusResult(name, status));
    }

    /** No other account is online here, so the invite fails. */
    public void channelInviteUser2(final String channelID, final String account, final String extra) {
        post(cb -> cb.onInviteFailed(channelID, account, 0, ERROR_PEER_OFFLINE, extra));
    }

    /** The answer would go to the inviter, who is not on this machine. */
    public void channelInviteAccept(String channelID, String account, int uid) {
    }

    /** The answer would go to the inviter, who is not on this machine. */
    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
    }

    public void channelInviteEnd(final String channelID, final String account, final int uid) {
        post(cb -> cb.onInviteEndByMyself(channelID, account, uid));
    }

    private interface Event {
        void tell(NativeAgoraAPI.CallBack callBack);
    }

    /** Tells the callback set when the event is delivered. */
    private void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAgoraAPI.CallBack current = callBack;
            if (current != null) {
                event.tell(current);
            }
        });
    }
}
