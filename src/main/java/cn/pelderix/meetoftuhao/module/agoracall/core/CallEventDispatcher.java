/*
 * Relays signaling client callbacks to one registered call-screen listener. The signaling service
 * calls the public onXxx methods under the client's own names, and each one checks for a listener
 * and forwards to the Listener method with the app's name, sometimes reshaping the arguments.
 * There is no queue: an event that arrives while no listener is set is lost. The instance is a
 * process-wide singleton, so the signaling side and the screen meet through getInstance.
 */
package cn.pelderix.meetoftuhao.module.agoracall.core;

/**
 * Hands the signaling callbacks that SignalingService receives to the call screen that listens.
 */
public class CallEventDispatcher {

    private static CallEventDispatcher instance;

    /**
     * Written by the call screen and read on whatever thread delivers signaling callbacks;
     * volatile makes a new listener, or a cleared one, visible to those threads without locking.
     */
    private volatile Listener listener;

    /**
     * Lazily created; synchronized so two first callers cannot make two dispatchers.
     */
    public static synchronized CallEventDispatcher getInstance() {
        if (instance == null) {
            instance = new CallEventDispatcher();
        }
        return instance;
    }

    /**
     * Only one listener is held: setting a new one replaces the old one, and null stops all
     * forwarding.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks named in the app's terms; the dispatcher maps the client's names (Leaved, ByPeer,
     * EndBy, Msg) onto these.
     */
    public interface Listener {
        void onLogout(int ecode);

        void onReconnecting(int nretry);

        void onUserStatusNotify(int target, int status);

        void onLoginFailed(int ecode);

        void onDisconnected(int ecode);

        void onChannelJoined(String channelID);

        void onChannelJoinFailed(String channelID, int ecode);

        void onChannelLeft(String channelID, int ecode);

        void onChannelUserJoined(String account, int uid);

        void onChannelUserLeft(String account, int uid);

        void onInviteReceived(String channelID, String account, int uid, String extra);

        void onInviteReceivedByPeer(String channelID, String account, int uid);

        void onInviteAccepted(String channelID, String account, int uid, String extra);

        void onInviteRefused(String channelID, String account, int uid, String extra);

        void onInviteFailed(String channelID, String account, int uid, int ecode, String extra);

        void onInviteEndedByPeer(String channelID, String account, int uid, String extra);

        void onInviteEndedByMyself(String channelID, String account, int uid);

        void onInviteStateChanged(String channelID, String account, int uid, String msgType, String msgData, String extra);

        void onInviteMessage(String channelID, String account, int uid, String msg);

        void onMessageSent(String messageID, int ecode);

        void onMessageReceived(String msg);

        void onError(String name, int ecode, String desc);

        void onLog(String txt);

        void onQueryUserStatusResult(String name, String status);

        void onUserCountResult(String channelID, int ecode, int num);
    }

    // the signaling client's callbacks, under its own names

    public void onChannelLeaved(String channelID, int ecode) {
        if (listener != null) listener.onChannelLeft(channelID, ecode);
    }

    public void onChannelUserJoined(String account, int uid) {
        if (listener != null) listener.onChannelUserJoined(account, uid);
    }

    public void onChannelUserLeaved(String account, int uid) {
        if (listener != null) listener.onChannelUserLeft(account, uid);
    }

    /**
     * Dropped: Listener has no callback for the member list.
     */
    public void onChannelUserList(String[] accounts, int[] uids) {
    }

    /**
     * Forwarded as onUserCountResult, keeping the channel, code and member count.
     */
    public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        if (listener != null) listener.onUserCountResult(channelID, ecode, num);
    }

    public void onQueryUserStatusResult(String name, String status) {
        if (listener != null) listener.onQueryUserStatusResult(name, status);
    }

    /**
     * Dropped: channel attribute updates have no Listener callback.
     */
    public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
    }

    public void onInviteReceived(String channelID, String account, int uid, String extra) {
        if (listener != null) listener.onInviteReceived(channelID, account, uid, extra);
    }

    public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        if (listener != null) listener.onInviteReceivedByPeer(channelID, account, uid);
    }

    /**
     * Peer acceptance reaches the listener as onInviteAccepted, with the extra payload passed
     * through.
     */
    public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) listener.onInviteAccepted(channelID, account, uid, extra);
    }

    public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) listener.onInviteRefused(channelID, account, uid, extra);
    }

    public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        if (listener != null) listener.onInviteFailed(channelID, account, uid, ecode, extra);
    }

    public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        if (listener != null) listener.onInviteEndedByPeer(channelID, account, uid, extra);
    }

    public void onInviteEndByMyself(String channelID, String account, int uid) {
        if (listener != null) listener.onInviteEndedByMyself(channelID, account, uid);
    }

    /**
     * An invite message reaches the listener as onInviteStateChanged, with msgType and msgData
     * kept separate.
     */
    public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
        if (listener != null) listener.onInviteStateChanged(channelID, account, uid, msgType, msgData, extra);
    }

    /**
     * A send failure goes out as onError, with the message ID in the name argument and no
     * description.
     */
    public void onMessageSendError(String messageID, int ecode) {
        if (listener != null) listener.onError(messageID, ecode, null);
    }

    /**
     * Success is reported as onMessageSent with code 0, so the listener can read 0 as sent.
     */
    public void onMessageSendSuccess(String messageID) {
        if (listener != null) listener.onMessageSent(messageID, 0);
    }

    /**
     * App-level and peer-to-peer messages both end in onMessageReceived; the account and uid of a
     * peer message are dropped, so the listener cannot tell the two sources apart.
     */
    public void onMessageAppReceived(String msg) {
        if (listener != null) listener.onMessageReceived(msg);
    }

    public void onMessageInstantReceive(String account, int uid, String msg) {
        if (listener != null) listener.onMessageReceived(msg);
    }

    /**
     * Channel messages go to onInviteMessage rather than onMessageReceived, keeping the channel
     * and sender.
     */
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        if (listener != null) listener.onInviteMessage(channelID, account, uid, msg);
    }

    public void onReconnecting(int nretry) {
        if (listener != null) listener.onReconnecting(nretry);
    }

    /**
     * Dropped, along with onLoginSuccess: the listener only hears about reconnect attempts, logout
     * and failures.
     */
    public void onReconnected(int fd) {
    }

    public void onLoginSuccess(int uid, int fd) {
    }

    public void onLogout(int ecode) {
        if (listener != null) listener.onLogout(ecode);
    }

    public void onLoginFailed(int ecode) {
        if (listener != null) listener.onLoginFailed(ecode);
    }

    public void onChannelJoined(String channelID) {
        if (listener != null) listener.onChannelJoined(channelID);
    }

    public void onChannelJoinFailed(String channelID, int ecode) {
        if (listener != null) listener.onChannelJoinFailed(channelID, ecode);
    }
}
