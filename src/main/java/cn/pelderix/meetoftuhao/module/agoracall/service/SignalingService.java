/*
 * Runs the call-signalling client as a started service. A start command carries an integer action
 * and an account. Action 1000 creates the shared client, logs in if it is not online, and
 * registers callbacks. Action 1001 only logs in. Login uses a token built from the account, an
 * expiry one hour ahead and a hex digest. Each client callback is logged and forwarded to the
 * CallEventHub singleton. An incoming invite is refused when certain screens are in front;
 * otherwise it opens the call screen.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.event.CallEventHub;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.util.Logger;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignalingService extends Service {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Callers put the integer action code under this key; onStartCommand reads it with a default
     * of -1, so an intent without it does nothing.
     */
    public static final String EXTRA_ACTION = StringDecoder.decode("");
    /**
     * Overwritten on every start command, so it always holds the account from the most recent
     * intent.
     */
    private String userAccount;
    /**
     * Static, so one client instance is kept in the class rather than in a service object. It is
     * created lazily in initSignaling and reused by every later init or login.
     */
    public static AgoraAPIOnlySignal signalingApi;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; this service is used only through start commands, and any bind
        // attempt throws.
        throw new UnsupportedOperationException(StringDecoder.decode(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only logs here; the client is not created until a start command with action 1000
        // arrives.
        Logger.log(TAG, StringDecoder.decode(""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing action extra yields -1, which falls to the default branch and does nothing.
        int action = intent.getIntExtra(EXTRA_ACTION, -1);
        // If the intent has no account extra, this is null and is passed on to init or login as
        // is.
        userAccount = intent.getStringExtra(StringDecoder.decode(""));

        // 1000 runs the full setup (client, login and callbacks); 1001 runs login alone and
        // assumes the client already exists from an earlier 1000.
        switch (action) {
            case 1000:
                initSignaling(userAccount);
                break;
            case 1001:
                loginSignaling(userAccount);
                break;

            default:

                break;
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same init or login runs again with the same account.
        return Service.START_REDELIVER_INTENT;
    }

    private void initSignaling(final String account) {
        // Created only on the first init; later init commands reuse the same static instance.
        if (signalingApi == null)
            signalingApi = AgoraAPIOnlySignal.getInstance(this, StringDecoder.decode(""));
        // Logs in only when the client does not report 1 from isOnline, so a repeated init while
        // online skips login but still registers the callbacks below.
        if (signalingApi != null && signalingApi.isOnline() != 1){
            loginSignaling(account);
        }

        // Every callback below follows one pattern: call the base method, log, then forward the
        // same arguments to CallEventHub. Listeners attached to the hub therefore see every client
        // event. The exception is a refused invite, which never reaches the hub.
        signalingApi.callbackSet(new NativeAgoraAPI.CallBack() {
            @Override
            public void onChannelLeaved(String channelID, int event) {
                // The base implementation is called first in every override, before logging and
                // forwarding.
                super.onChannelLeaved(channelID, event);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID);
                CallEventHub.getInstance().onChannelLeaved(channelID, event);
            }

            @Override
            public void onChannelUserJoined(String name, int uid) {
                super.onChannelUserJoined(name, uid);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode(""));
                CallEventHub.getInstance().onChannelUserJoined(name, uid);
            }

            @Override
            public void onChannelUserLeaved(String name, int uid) {
                super.onChannelUserLeaved(name, uid);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode(""));
                CallEventHub.getInstance().onChannelUserLeaved(name, uid);
            }

            @Override
            public void onChannelUserList(String[] accounts, int[] uids) {
                super.onChannelUserList(accounts, uids);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + Arrays.toString(accounts));
                CallEventHub.getInstance().onChannelUserList(accounts, uids);
            }

            @Override
            public void onChannelQueryUserNumResult(String channelID, int error, int num) {
                super.onChannelQueryUserNumResult(channelID, error, num);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + num);
                CallEventHub.getInstance().onChannelQueryUserNumResult(channelID, error, num);
            }

            @Override
            public void onQueryUserStatusResult(String name, String status) {
                super.onQueryUserStatusResult(name, status);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode("") + status);
                CallEventHub.getInstance().onQueryUserStatusResult(name, status);
            }

            @Override
            public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
                super.onChannelAttrUpdated(channelID, name, value, type);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + name +
                        StringDecoder.decode("") + value + StringDecoder.decode("") + type);
                CallEventHub.getInstance().onChannelAttrUpdated(channelID, name, value, type);
            }

            @Override
            public void onInviteReceived(String channelID, String account, int uid, String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") +
                        account + StringDecoder.decode("") + extra);
                // Reads the class name of the activity now in front. If it is null,
                // TextUtils.equals returns false for each class name below, so the invite goes on
                // to open the call screen.
                String linkActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
                // Refuse the invite while a payment, call or loading screen is in front
                if (TextUtils.equals(linkActivity, H5PayActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                        || TextUtils.equals(linkActivity, QuickPayFcoinActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, VipActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, VipRenewActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, PayActivity1.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, EventDetailsActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, TermsServiceActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, VideoCallActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, ChatSingleCallActivity.class.getCanonicalName())
                        || TextUtils.equals(linkActivity, LoadingActivity.class.getCanonicalName())) {
                    // Logs which front activity caused the refusal.
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + linkActivity);
                    // The invite is refused at once with 0 and an empty extra. No call screen
                    // opens and CallEventHub is not told about it.
                    signalingApi.channelInviteRefuse(channelID, account, 0, "");
                } else {
                    // Opens the call screen for the incoming invite. It passes action code 1001,
                    // the channel, the inviter's account, the uid and the extra payload as extras.
                    Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
                    // NEW_TASK is needed because the activity is started from a Service context,
                    // not from an activity. CLEAR_TOP brings an existing call screen in that task
                    // to the top instead of stacking another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecoder.decode(""), 1001);
                    intent.putExtra(StringDecoder.decode(""), channelID);
                    intent.putExtra(StringDecoder.decode(""), account);
                    intent.putExtra(StringDecoder.decode(""), uid);
                    intent.putExtra(StringDecoder.decode(""), extra);
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + extra);
                    startActivity(intent);
                    // The hub is notified after the activity start is requested, so listeners and
                    // the new screen both learn of the invite.
                    CallEventHub.getInstance().onInviteReceived(channelID, account, uid, extra);
                }
            }

            @Override
            public void onInviteReceivedByPeer(String channel, String acc, int uid) {
                super.onInviteReceivedByPeer(channel, acc, uid);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channel + StringDecoder.decode("") + acc);
                CallEventHub.getInstance().onInviteReceivedByPeer(channel, acc, uid);
            }

            @Override
            public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + extra);
                // The peer's accept is forwarded as is; this service starts no UI for it.
                CallEventHub.getInstance().onInviteAcceptedByPeer(channelID, account, uid, extra);

            }

            @Override
            public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + extra);
                CallEventHub.getInstance().onInviteRefusedByPeer(channelID, account, uid, extra);

            }

            @Override
            public void onInviteFailed(String channelID, String account, int uid, int code, String extra) {
                super.onInviteFailed(channelID, account, uid, code, extra);
                // The log leaves out the error code, but the hub receives it along with the other
                // arguments.
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + extra);

                CallEventHub.getInstance().onInviteFailed(channelID, account, uid, code, extra);
            }

            @Override
            public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + extra);
                CallEventHub.getInstance().onInviteEndByPeer(channelID, account, uid, extra);
            }

            @Override
            public void onInviteEndByMyself(String channelID, String account, int uid) {
                super.onInviteEndByMyself(channelID, account, uid);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account);
                CallEventHub.getInstance().onInviteEndByMyself(channelID, account, uid);
            }

            @Override
            public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgCont, String extra) {
                super.onInviteMsg(channelID, account, uid, msgType, msgCont, extra);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + extra + StringDecoder.decode("") + msgCont);
                CallEventHub.getInstance().onInviteMsg(channelID, account, uid, msgType, msgCont, extra);
            }

            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageID);
                // Only the message ID is logged; the error code still reaches the hub.
                CallEventHub.getInstance().onMessageSendError(messageID, ecode);
            }

            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageID);
                CallEventHub.getInstance().onMessageSendSuccess(messageID);
            }

            @Override
            public void onMessageAppReceived(String msg) {
                super.onMessageAppReceived(msg);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                CallEventHub.getInstance().onMessageAppReceived(msg);
            }

            @Override
            public void onMessageInstantReceive(String acc, int uid, String msg) {
                super.onMessageInstantReceive(acc, uid, msg);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + msg + StringDecoder.decode("") + acc);
                CallEventHub.getInstance().onMessageInstantReceive(acc, uid, msg);
            }

            @Override
            public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
                super.onMessageChannelReceive(channelID, account, uid, msg);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID + StringDecoder.decode("") + account + StringDecoder.decode("") + msg);
                CallEventHub.getInstance().onMessageChannelReceive(channelID, account, uid, msg);
            }

            @Override
            public void onReconnecting(int nretry) {
                super.onReconnecting(nretry);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + nretry);
                CallEventHub.getInstance().onReconnecting(nretry);
            }

            @Override
            public void onReconnected(int fd) {
                super.onReconnected(fd);
                // The fd value is not logged but is still forwarded.
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                CallEventHub.getInstance().onReconnected(fd);
            }

            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                // Only the uid is logged; both uid and fd are forwarded.
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + uid);
                CallEventHub.getInstance().onLoginSuccess(uid, fd);
            }

            @Override
            public void onLogout(int ecode) {
                super.onLogout(ecode);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ecode);
                // The logout code is forwarded; this service does not try to log in again on its
                // own.
                CallEventHub.getInstance().onLogout(ecode);

            }

            @Override
            public void onLoginFailed(int ecode) {
                super.onLoginFailed(ecode);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + ecode);
                CallEventHub.getInstance().onLoginFailed(ecode);
            }

            @Override
            public void onChannelJoined(String channelID) {
                super.onChannelJoined(channelID);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID);
                // Joining a channel is reported only through the hub; no state is kept in this
                // service.
                CallEventHub.getInstance().onChannelJoined(channelID);
            }

            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + channelID);
                // Only the channel ID is logged; the error code is forwarded to the hub.
                CallEventHub.getInstance().onChannelJoinFailed(channelID, ecode);
            }
        });


    }

    private void loginSignaling(String account) {
        // Seconds since the epoch plus one hour. For example, 1,700,000,000,123 ms divides to
        // 1,700,000,000 s, and adding 3600 gives 1,700,003,600.
        long ts = System.currentTimeMillis() / 1000 + 3600;
        // The token is built even when the client is null; it is then simply unused.
        String token =  buildToken(StringDecoder.decode(""),
                StringDecoder.decode(""), account, ts);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // When no client exists, for example after action 1001 without an earlier 1000, login is
        // skipped with no error.
        if (signalingApi != null) {
            signalingApi.login2(StringDecoder.decode(""),
                    account, token, 0, "", 30, 5);
        }
    }

    public String buildToken(String appID, String appCertificate, String account, long ts) {
        // The digest input is account, app ID, certificate and expiry joined in that order. For
        // account "u1" and expiry 1700003600, the text is "u1", then the app ID, then the
        // certificate, then "1700003600". It is turned into bytes with the platform default
        // charset.
        String token = digestToString((account + appID + appCertificate + ts).getBytes());

        // The result joins a prefix, the app ID, the expiry seconds and the hex digest with fixed
        // separators. The receiver can read the expiry and app ID without knowing the certificate.
        return StringDecoder.decode("") + appID + StringDecoder.decode("") + ts + StringDecoder.decode("") + token;
    }

    private String digestToString(byte[] dig) {
        String hash = "";
        MessageDigest md5 = null;
        try {
            // The algorithm name comes from the decoded string; the local variable name does not
            // decide which digest runs.
            md5 = MessageDigest.getInstance(StringDecoder.decode(""));
            md5.update(dig);
            hash = toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is not available, the stack trace is printed and the empty starting
            // value is returned, so the token ends with no digest part.
            e.printStackTrace();
        }
        return hash;
    }

    private String toHexString(byte[] key) {
        char hash[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char hashUpper[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int k = 0;
        int l = key.length;
        // Each byte becomes two hex characters, so the output is twice the input length; a 16-byte
        // digest gives 32 characters.
        char str[] = new char[l << 1];
        for (int i = 0; i < l; i++) {
            // The high nibble is masked and shifted down. For byte 0x3C, (0x3C & 0xF0) >>> 4 is 3,
            // giving '3', and 0x3C & 0xF is 12, giving 'c', so the pair is "3c". For byte -1, both
            // nibbles are 15, giving "ff".
            str[k++] = hash[(key[i] & 0xf0) >>> 4];
            str[k++] = hash[key[i] & 0xf];
        }
        // The output is always lowercase, because only the lowercase table is indexed.
        return new String(str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs; the static client is neither logged out nor cleared, so it stays set after
        // the service is destroyed.
        Logger.log(TAG, StringDecoder.decode(""));
    }
}
