/*
 * Runs the screen for a one-to-one paid voice call, either incoming (call type 1001) or confirmed
 * and dialled (call type 1002). onCreate starts a looping ring, a one-second ring timer and
 * handleIntent, which picks the layout and, on the dialling side, starts the signaling invite.
 * Button taps become uiHandler messages, while RTC and signaling callbacks post back to the main
 * thread and drive a set of boolean flags (joined, cancelled, ended by this side, left, refused)
 * that decide how each later event ends the call. Once the channel is joined a second timer counts
 * call time and checks the balance each second. Every exit ends in finishCall, usually through a
 * delayed message 666.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.module.agoracall.core.CallEventDispatcher;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.key.ChannelKeyBuilder;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.listener.DebouncedClickListener;
import frame.util.Logger;
import frame.util.Prefs;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, list-item and signaling listener, so button presses, gift
 * selections and dispatcher events all arrive here; most of them are forwarded to uiHandler or
 * runOnUiThread so that the state fields are changed on the main thread.
 */
public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,CallEventDispatcher.Listener {
    /**
     * Asset path that onCreate plays in a loop through playAsset while the call rings;
     * stopAllCallMedia stops it.
     */
    private final static String RINGING_ASSET = StringDecoder.decode("");
    private final static String CALL_ASSET = StringDecoder.decode("");

    /**
     * Intent extra key read by handleIntent; the value 1001 or 1002 selects the call flow, and any
     * other value leaves the layout in its bound default state.
     */
    public final static String EXTRA_CALL_TYPE = StringDecoder.decode("");
    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();
    /**
     * The other party: parsed from a JSON extra for type 1001 or read as a Serializable extra for
     * type 1002; it stays null when that extra is missing or the JSON fails to parse.
     */
    private User remoteUser;
    private int callType;
    private boolean muted = false;
    private boolean speakerOn = false;

    /**
     * Set in onJoinChannelSuccess; hang-up and endCallWithTips use it to choose between ending the
     * signaling invite and leaving the RTC channel.
     */
    private boolean channelJoined = false;
    /**
     * Latch owned by tryMarkRefused so that, of all the refuse and end paths, only the first one
     * shows its tip.
     */
    private boolean refuseHandled = false;
    /**
     * Set by endCallWithTips; a join success or invite acceptance that arrives afterwards tears
     * the call down instead of starting it.
     */
    private boolean callCancelledLocally = false;
    /**
     * When true, the leave report carries duration 0 and no call record message is inserted into
     * the conversation.
     */
    private boolean callEndedByMe = false;
    /**
     * Set in onLeaveChannel; stops onError from sending a second end report and stops
     * endCallWithTips from leaving twice.
     */
    private boolean channelLeft = false;
    /**
     * Set on the first connected tick for type 1002 or the third for type 1001; from then on every
     * onRtcStats callback queries the channel user count, and onUserCountResult ends the call
     * unless the status is 2.
     */
    private boolean userCountQueryPending = false;

    private String channelName;// 频道名
    /**
     * Invite id passed to the signaling refuse, accept and end calls: read from the intent for
     * type 1001 and taken from agora's callee id for type 1002.
     */
    private String callId;
    /**
     * Call session returned by the server; replaced whenever a 0x006e or 0x014b response succeeds,
     * so its ids follow the latest response.
     */
    private Agora agora;
    private boolean isCaller = false;// 主叫或被叫标识
    private int connectedSeconds = 0;// 连接后计时
    /**
     * 1 when this side is the caller in a type 1002 call, otherwise 0; sent with every call event
     * report and call record request.
     */
    private int callSource = 0;

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Seconds the current balance can pay for, computed as whole units times 60; for example a
     * balance of 25 at unit price 10 gives (int) 2.5 = 2 and then 120 seconds.
     */
    private int maxDurationSeconds;
    private PopupWindow presentPopup;
    private Present selectedPresent;
    private PresentAdapter presentAdapter;

    private RtcEngine rtcEngine;// the instance of rtc engine

    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock wakeLock;

    private SimpleDraweeView headerImage;
    private TextView nickNameView;
    private TextView remindInfoView;
    private TextView timeView;

    private TextView incomingTipsView;
    private ImageView muteIcon; // false is close mute, true is open mute
    private RelativeLayout muteLayout;

    private TextView hangUpView;

    private ImageView handFreeIcon; // false is close hand free, true is open hand free
    private RelativeLayout handFreeLayout;

    private RelativeLayout incomingLayout;
    private TextView connectedTipsView;

    private TextView answerView;
    private TextView refuseView;
    private RelativeLayout connectedLayout;
    private ImageView presentView;
    /**
     * Active and inactive hang-up icons, swapped by the ring and connected ticks; their bounds are
     * set in bindViews because setCompoundDrawables draws using the drawable's bounds.
     */
    private Drawable dropDrawable, dropDrawableNormal;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * startTime is reset by every startTimer call, and the ring tick measures the ring timeout as
     * lastTickTime minus startTime.
     */
    private long startTime, lastTickTime;
    private int elapsedSeconds;// 记录电话接通到挂断的时间（秒为单位）
    private int ringTimeoutSeconds = 30;// 该计时完成后，视为无响应自动取消拨号
    private int incomingTipCountdown = 60;// 余额不足时倒计时秒数
    private boolean waitingAnswer = false;// 主叫是否在等待应答
    private int answerCountdown = 10; // 响铃倒计时秒数

    private ListView presentListView;
    private int popupHeight;
    /**
     * Rows for the gifts sent during this call, shown in presentListView; sendCallMessage appends
     * one map per gift after the message is sent.
     */
    private List<Map<String, String>> presentList = new LinkedList<Map<String, String>>();

    /**
     * Each row map supplies two keys, bound in order to the text view and the image view of the
     * list item layout.
     */
    private SimpleAdapter presentListAdapter = new SimpleAdapter(MyApplication.getInstance2(), presentList,
            R.layout.jm_conversation_present_list_item, new String[]{StringDecoder.decode(""),
            StringDecoder.decode("")}, new int[]{R.id.jm_conversation_present_list_item_text,
            R.id.jm_conversation_present_list_item_img});

    {
        // Replaces the default binding: text views get the string, and SimpleDraweeView gets the
        // same string parsed as a URI; returning true tells SimpleAdapter the view is bound, so it
        // does no binding of its own.
        presentListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {

                if (view instanceof TextView)
                    ((TextView) view).setText(textRepresentation);

                if (view instanceof SimpleDraweeView)
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));

                return true;
            }

        });

    }

    /**
     * Sent in the invite payload by sendSignalingInvite; the 501 gift-list response sets it to 1
     * or 0 from the server's answer.
     */
    private int mediaMode = MyApplication.isPresentEnabled() ? 1 : 0;

    /**
     * RTC callbacks arrive off the main thread, so each handler posts its work to runOnUiThread
     * and returns early once the activity is finishing.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // channelJoined is set before callCancelledLocally is checked, so
                    // endCallWithTips takes its joined branch and leaves the channel; the mute
                    // call carries over a mute state chosen before the join.
                    channelJoined = true;
                    SignalingService.signalingApi.channelJoin(channel);
                    rtcEngine.muteLocalAudioStream(muted);

                    // A call cancelled while the join was in flight is torn down here; marking it
                    // as ended by this side makes the later leave report carry duration 0.
                    if (callCancelledLocally) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                        callEndedByMe = true;
                        endCallWithTips(null);

                    } else {// 通话连接成功并开始计时

                        // Picks the connection analytics event by call type and, for type 1002, by
                        // whether this side is the caller.
                        if(callType==1001){
                            Analytics2.trackOneToOneCallConnected();
                        }else if (callType==1002){

                            if(isCaller)
                                Analytics2.trackConfirmedCallConnected();
                            else Analytics2.trackDirectCallConnected();
                        }

                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        showConnectedUi();

                        // The ring timer was already stopped by stopAllCallMedia before the join,
                        // so this fresh timer only sends connected ticks (555) and restarts
                        // startTime.
                        startTimer(true);

                        reportCallEvent(2, 2, System.currentTimeMillis(), 0, callSource);
                    }

                }
            });

        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }

        @Override
        public void onError(final int errorCode) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + errorCode);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // Sends the end report only when onLeaveChannel has not already sent one; the
                    // duration is 0 when this side ended the call.
                    if (!channelLeft) {
                        reportCallEvent(2, 4, System.currentTimeMillis(),
                                callEndedByMe ? 0 : connectedSeconds, callSource);
                    }

                    // Re-enables hang-up, then finishCall closes the screen and stops the timer
                    // and vibration.
                    hangUpView.setEnabled(true);
                    finishCall();
                }
            });

        }

        @Override
        public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Leaving RTC also leaves the signaling channel; the screen itself is closed
                    // from onChannelLeft.
                    SignalingService.signalingApi.channelLeave(channelName);
                    channelLeft = true;
                    // 停止计时
                    stopTimer();

                    // Unless this side ended the call, stores a boolean preference, inserts a
                    // local call record with the duration from RtcStats, and reports that
                    // duration; otherwise it reports duration 0.
                    if (!callEndedByMe) {
                        Prefs.putBoolean(StringDecoder.decode(""), true);
                        insertCallRecordMessage(StringDecoder.decode(""),
                                TextMessage.obtain(StringDecoder.decode("") + formatDuration(stats.totalDuration)),
                                "" + remoteUser.getUserId(), "" + remoteUser.getUserId());

                        reportCallEvent(2, 4,
                                System.currentTimeMillis(), stats.totalDuration, callSource);

                    } else {
                        reportCallEvent(2, 4,
                                System.currentTimeMillis(), 0, callSource);
                    }

                }
            });

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onUserOffline(int uid, final int reason) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // Only offline reason 1 ends the invite; any other reason is only logged.
                    if (reason == 1)
                        endCurrentCall();
                }
            });

        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                }
            });

        }

        @Override
        public void onRtcStats(RtcStats stats) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + stats);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // onRtcStats repeats while the engine runs, so this report is sent each time,
                    // and once the pending flag is set the user count is queried on every
                    // callback, not just once.
                    reportCallEvent(1, 2,
                            System.currentTimeMillis(), 0, callSource);

                    if (userCountQueryPending) {
                        SignalingService.signalingApi.channelQueryUserNum(channelName);
                    }

                }
            });

        }

        @Override
        public void onAudioRouteChanged(final int routing) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + routing);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                }
            });

        }

        @Override
        public void onConnectionInterrupted() {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    // An interrupted connection shows a tip and ends the invite, while a lost
                    // connection (below) leaves the RTC channel directly, which leads to
                    // onLeaveChannel.
                    showToast(StringDecoder.decode(""));
                    endCurrentCall();

                }
            });

        }

        @Override
        public void onConnectionLost() {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (isFinishing()) {
                        return;
                    }

                    leaveAgoraChannel();
                }
            });

        }
    };


    /**
     * The Handler is created during construction on the main thread, so its messages run there:
     * 101 to 108 come from clicks, 444 and 555 from the timer, and 666 is the delayed finish.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 101:

                    // Flips the mute flag and applies it to the engine and the icon; the engine
                    // must already exist for this to work.
                    muted = !muted;
                    rtcEngine.muteLocalAudioStream(muted);

                    if (muted) {
                        muteIcon.setImageResource(R.drawable.btn_mute_pressed);
                    } else {
                        muteIcon.setImageResource(R.drawable.btn_mute_normal);
                    }
                    break;

                case 102:

                    // Before the join, hang-up ends the invite when the session is known; without
                    // a session it closes after one second and disables the button so repeated
                    // taps cannot queue more finishes.
                    if (!channelJoined) {
                        if (agora != null) {
                            SignalingService.signalingApi.channelInviteEnd(agora.getChannelName(), agora.getCalleeId(), 0);
                        } else {
                            showToast(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            hangUpView.setEnabled(false);
                        }
                    } else {
                        endCurrentCall();
                    }

                    // The network check runs after the hang-up action, so an offline device still
                    // sends its end request and then closes one second later.
                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    break;

                case 103:

                    // Flips speakerphone on the engine and swaps the hands-free icon to match.
                    speakerOn = !speakerOn;
                    rtcEngine.setEnableSpeakerphone(speakerOn);

                    if (speakerOn) {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_pressed);
                    } else {
                        handFreeIcon.setImageResource(R.drawable.btn_hf_normal);
                    }
                    break;

                case 104:

                    // The caller cancels by ending the invite, while the callee refuses it,
                    // reports the refusal, shows the tip only if no other path has done so, and
                    // closes after one second.
                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    if (isCaller) {
                        Analytics2.trackCallConfirmCancelled();

                        if (agora != null) {
                            SignalingService.signalingApi.channelInviteEnd(agora.getChannelName(), agora.getCalleeId(), 0);
                        } else {
                            showToast(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }

                    } else {
                        SignalingService.signalingApi.channelInviteRefuse(channelName, callId, 0, "");

                        reportCallEvent(2, 3, System.currentTimeMillis(), 0, callSource);

                        if (!tryMarkRefused()) {
                            showToast(StringDecoder.decode(""));
                        }

                        uiHandler.sendEmptyMessageDelayed(666, 1000);

                    }

                    // Disabling refuse keeps repeated taps from sending more refusals before the
                    // screen closes.
                    refuseView.setEnabled(false);

                    break;

                case 105:

                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }
                    // Answering needs canMakeCall and a balance of at least one unit price; each
                    // check has its own failure branch further down.
                    if (CallHelper.canMakeCall()) {

                        if (MyApplication.currentUser.getBalance() >= MyApplication.userConfig.getUnitPrice()) {
                            if (isCaller) {
                                Analytics2.trackCallConfirmed();

                                // The caller's confirmation swaps the ring timer for a new one,
                                // which resets startTime so the 30-second timeout counts from the
                                // confirmation, then requests the call record (response 0x014b).
                                stopTimer();
                                stopVibration();
                                startTimer(false);

                                reportCallRecord(remoteUser.getCallType(), callSource);

                            } else {

                                // If the call was already cancelled, accepting is turned into a
                                // refusal, and this side is marked as the one that ended it.
                                if (callCancelledLocally) {
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                    callEndedByMe = true;
                                    SignalingService.signalingApi.channelInviteRefuse(channelName, callId, 0, "");

                                    reportCallEvent(2, 3,
                                            System.currentTimeMillis(), 0, callSource);

                                    if (!tryMarkRefused()) {
                                        showToast(StringDecoder.decode(""));
                                    }

                                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                                } else {

                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                                    // Ring and vibration stop before the engine is created; the
                                    // microphone test runs before joining, so a device that cannot
                                    // record ends the invite instead of joining a silent call.
                                    stopAllCallMedia();

                                    createRtcEngine();
                                    if (testMicrophone()) {
                                        joinAgoraChannel(channelName);

                                        SignalingService.signalingApi.channelInviteAccept(channelName, callId, 0);

                                    } else {
                                        endCurrentCall();
                                        showToast(StringDecoder.decode(""));
                                    }

                                }
                            }

                            answerView.setEnabled(false);

                        } else {// balance is not enough for one billing unit

                            // Answer stays enabled so the user can retry after topping up; the
                            // prompt shown is the recharge dialog, the VIP page or quick pay,
                            // depending on VIP status and the user config.
                            answerView.setEnabled(true);

                            Analytics2.trackRechargePrompt();

                            if (MyApplication.isVip() || MyApplication.userConfig == null) {
                                showRechargeDialog(2);

                            } else if ((MyApplication.userConfig.getVipPromptType() == 1 && Prefs.isTrue(StringDecoder.decode(""))) || MyApplication.userConfig.getVipPromptType() == 2) {
                                showToast(StringDecoder.decode(""));
                                openActivity(VipActivity.class);
                            } else if (MyApplication.userConfig.getQuickPayType() == 1) {
                                startActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""),
                                        1);
                            } else {
                                showRechargeDialog(2);
                            }

                        }

                    } else {

                        // When a call cannot be made, the invite is refused if signaling exists,
                        // the refusal is reported and the screen closes after one second.
                        showToast(StringDecoder.decode(""));
                        if (SignalingService.signalingApi != null) {
                            SignalingService.signalingApi.channelInviteRefuse(channelName, callId, 0, "");
                        }

                        reportCallEvent(2, 3, System.currentTimeMillis(), 0, callSource);

                        uiHandler.sendEmptyMessageDelayed(666, 1000);

                        answerView.setEnabled(false);
                    }

                    break;

                case 106:

                    // Same prompt chain as the low-balance answer branch, reached by tapping the
                    // low-balance tip during a call.
                    Analytics2.trackRechargePrompt();

                    if (MyApplication.isVip() || MyApplication.userConfig == null) {
                        showRechargeDialog(2);
                    } else if ((MyApplication.userConfig.getVipPromptType() == 1 && Prefs.isTrue(StringDecoder.decode(""))) || MyApplication.userConfig.getVipPromptType() == 2) {
                        showToast(StringDecoder.decode(""));
                        openActivity(VipActivity.class);
                    } else if (MyApplication.userConfig.getQuickPayType() == 1) {
                        startActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""),
                                1);
                    } else {
                        showRechargeDialog(2);
                    }

                break;

                case 107:

                    // The first tap loads the gift list (response 501 builds the popup); later
                    // taps reuse the popup.
                    showPresentPopup();

                break;

                case 108:

                    // During a call the spend so far is subtracted first: balance minus
                    // ceil(connectedSeconds / billingSeconds) times unit price; with balance 100,
                    // 70 s, 60 s billing and price 10 that is 100 minus 20 = 80, so a gift priced
                    // 90 is refused and one priced 50 is sent. Any exception clears the selection.
                    presentPopup.dismiss();

                    try {

                        if (remoteUser != null) {

                            if (connectedSeconds != 0 && MyApplication.currentUser.getBalance()
                                    - Math.ceil(connectedSeconds / (double) MyApplication.userConfig.getBillingSeconds()) * MyApplication.userConfig.getUnitPrice() < selectedPresent.getPrice()) {
                                showToast(StringDecoder.decode(""));
                            } else
                                sendPresent(remoteUser.getUserId(), callId, selectedPresent.getId());

                        }

                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                    }


                break;

                case 444:

                    // Ring tick: while the caller waits and the countdown is positive, hang-up
                    // stays disabled and the tip shows the countdown, which drops by one each
                    // tick; after 10 ticks hang-up is enabled with the active icon.
                    lastTickTime = System.currentTimeMillis();
                    if (waitingAnswer && answerCountdown > 0) {
                        hangUpView.setEnabled(false);
                        remindInfoView.setText(StringDecoder.decode("") + (answerCountdown--) + StringDecoder.decode(""));
                        hangUpView.setCompoundDrawables(null, dropDrawableNormal, null, null);
                    } else {
                        hangUpView.setEnabled(true);
                        remindInfoView.setText(StringDecoder.decode(""));
                        hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
                    }

                    // nobody answered in time
                    if ((lastTickTime - startTime) / 1000 >= ringTimeoutSeconds) {
                        // After the timeout, type 1002 ends the invite, type 1001 refuses it and
                        // closes, and any other case just closes; the check runs again on every
                        // later tick while the ring timer lives.
                        if (callType == 1002 && agora != null) {
                            SignalingService.signalingApi.channelInviteEnd(agora.getChannelName(), agora.getCalleeId(), 0);
                        } else if (callType == 1001 && remoteUser != null) {
                            SignalingService.signalingApi.channelInviteRefuse(channelName, callId, 0, "");
                            reportCallEvent(2, 3, System.currentTimeMillis(), 0, callSource);
                            showToast(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        } else {
                            showToast(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                        }
                    }

                break;

                case 555: // 电话接通后的计时器

                    // Shows elapsedSeconds before incrementing it, so the first tick shows 0
                    // seconds and connectedSeconds then equals the number of ticks so far.
                    timeView.setText(formatDuration(elapsedSeconds++) + "");

                    connectedSeconds = elapsedSeconds;

                    // && binds tighter than ||, so this means type 1002 at tick 1 or type 1001 at
                    // tick 3.
                    if (callType == 1002 && connectedSeconds == 1
                            || callType == 1001 && connectedSeconds == 3) {
                        userCountQueryPending = true;
                    }

                    // the remaining balance is about to run out
                    if (CallHelper.hasCallPrice() && ((maxDurationSeconds - elapsedSeconds) / MyApplication.userConfig.getBillingSeconds()) * MyApplication.userConfig.getBillingSeconds() <= 1) {

                        incomingTipsView.setVisibility(View.VISIBLE);

                        if (incomingTipCountdown > 0)
                            incomingTipsView.setText(Html.fromHtml(StringDecoder.decode("") + incomingTipCountdown-- + StringDecoder.decode("")));
                        else
                            endCurrentCall();

                    } else {

                        incomingTipsView.setVisibility(View.GONE);

                        // Outside the low-balance window, an open gift popup gets its coin text
                        // refreshed every second.
                        if (presentPopup != null && presentPopup.isShowing()) {

                            updateCoinText();

                        }

                    }

                break;

                case 666:
                    finishCall();
                    break;

            }

        }
    };

    /**
     * Every report uses request code 0x006e, so its response runs onResponse's 0x006e branch,
     * which re-reads the session and may end the call.
     */
    private void reportCallEvent(int callEvent, int callStatus, long startTime, int totalDuration, int source) {
        if (callEvent == 2 && callStatus == 4)
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + totalDuration);
        RequestBuilder.buildConditionalRequest(callEvent, callStatus, startTime, totalDuration, source).send(getSelf(), 0x006e, StringDecoder.decode(""));
    }

    /**
     * Type 1002 needs the session to end its invite, and type 1001 uses the stored channel and
     * call id; any other type, or type 1002 without a session, sends nothing.
     */
    private void endCurrentCall() {
        if (callType == 1002 && agora != null) {
            SignalingService.signalingApi.channelInviteEnd(agora.getChannelName(), agora.getCalleeId(), 0);
        } else if (callType == 1001) {
            SignalingService.signalingApi.channelInviteEnd(channelName, callId, 0);
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by subtracting the larger units; for
     * example 3725 gives days 0, hours 1, minutes 62 minus 60 = 2 and seconds 5, and because hours
     * is at least 1 the three-field format is used.
     */
    public String formatDuration(long timeInSeconds) {
        String text;
        long days = Math.round(timeInSeconds) / 86400;
        long hours = (Math.round(timeInSeconds) / 3600) - days * 24;
        long minutes = (Math.round(timeInSeconds) / 60) - days * 24 * 60 - hours * 60;
        long seconds = Math.round(timeInSeconds) % 60;

        // One day and several days use separate format strings; under one day no day text is
        // added.
        if (days == 1) {
            text = String.format(StringDecoder.decode(""), days);
        } else if (days > 1) {
            text = String.format(StringDecoder.decode(""), days);
        } else {
            text = "";
        }

        if (hours < 1) {
            text += String.format(StringDecoder.decode(""), minutes, seconds);
        } else {
            text += String.format(StringDecoder.decode(""), hours, minutes, seconds);
        }

        return text;
    }

    /**
     * Reads the call type and, for each type, the extras it needs; views must already be bound
     * because both branches update them.
     */
    private void handleIntent(Intent intent) {
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        switch (callType) {

            case 1001:

                // Incoming call: channel and call id come from extras, the remote user from a JSON
                // string; vibration and a report start at once, and the answer layout appears only
                // for remote call type 1.
                channelName = intent.getStringExtra(StringDecoder.decode(""));
                callId = intent.getStringExtra(StringDecoder.decode(""));

                try {
                    remoteUser = JsonParser.parseUser(new JSONObject(intent.getStringExtra(StringDecoder.decode(""))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startVibration();

                reportCallEvent(1, 2, System.currentTimeMillis(), 0, callSource);

                switch (remoteUser.getCallType()) {

                    case 1:

                        Analytics2.trackOneToOneCallIncoming();

                        showAnsweringUi();

                        showUserHeader(remoteUser);

                        break;

                }

                break;

            case 1002:

                // Type 1002: with the caller flag set this side shows the confirm layout and
                // vibrates; without it this side rings out, takes the session from the intent and
                // queries the callee's status, and onQueryUserStatusResult then sends the invite.
                remoteUser = (User) intent.getSerializableExtra(StringDecoder.decode(""));
                isCaller = intent.getBooleanExtra(StringDecoder.decode(""), false);
                callSource = isCaller ? 1 : 0;
                if (remoteUser != null)
                    switch (remoteUser.getCallType()) {
                        case 1:

                            showUserHeader(remoteUser);

                            if (isCaller) {

                                Analytics2.trackCallConfirmShown();

                                startVibration();

                                showAnsweringUi();

                            } else {

                                Analytics2.trackDirectCallRinging();

                                showRingingUi();

                                waitingAnswer = true;
                                agora = (Agora) intent.getSerializableExtra(StringDecoder.decode(""));
                                channelName = agora.getChannelName();
                                callId = agora.getCalleeId();

                                reportCallEvent(2, 1, System.currentTimeMillis(), 0, callSource);

                                SignalingService.signalingApi.queryUserStatus(agora.getCalleeId());

                            }
                            break;
                    }
                break;
        }
    }

    /**
     * A token is built from the current time in seconds and a random salt; if building fails and
     * the token stays empty, the invite is ended instead of joining.
     */
    private void joinAgoraChannel(String channelName) {

        if (TextUtils.isEmpty(channelName)) {
            return;
        }

        String token = "";
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int salt = new Random().nextInt();

        try {
            token = ChannelKeyBuilder.build(StringDecoder.decode(""),
                    StringDecoder.decode(""), channelName, timestamp, salt, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(token)) {
            rtcEngine.joinChannel(token, channelName, "", 0);
        } else {
            endCurrentCall();
        }

    }

    /**
     * Leaving succeeds only when the engine exists; the leave then comes back through
     * onLeaveChannel.
     */
    private void leaveAgoraChannel() {
        if (rtcEngine != null)
            rtcEngine.leaveChannel();
    }

    /**
     * Records a short sample to check that the microphone can be used.
     */
    private boolean testMicrophone() {
        // 640 bytes of 16-bit mono audio at 8000 samples per second is 320 samples, or 40 ms.
        int SAMP_RATE = 8000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int minBufferSize = AudioRecord.getMinBufferSize(SAMP_RATE, channelConfig, audioFormat);
        byte dataBuffer[] = new byte[640];

        AudioRecord record = null;

        try {
            // Source 0 is the default audio source; a failure to construct or start the recorder
            // reports the microphone as unusable.
            record = new AudioRecord(0, SAMP_RATE, channelConfig, audioFormat, minBufferSize);
            record.startRecording();
        } catch (Exception e) {
            if (record != null) {
                record.release();
                record = null;
            }
            return false;
        }

        int status = record.getRecordingState();
        if (status != AudioRecord.RECORDSTATE_RECORDING) {
            if (record != null) {
                record.stop();
                record.release();
                record = null;
            }
            return false;
        }

        // A read of 0 or fewer bytes is treated as failure; on every exit path the recorder is
        // stopped where started and released.
        if (record.read(dataBuffer, 0, dataBuffer.length) <= 0) {
            if (record != null) {
                record.stop();
                record.release();
                record = null;
            }
            return false;
        } else {
            if (record != null) {
                record.stop();
                record.release();
                record = null;
            }
            return true;
        }
    }

    /**
     * Stops and releases any current player first so only one sound plays; the listeners may be
     * null, and an IOException is only printed.
     */
    private void playAsset(String fileName, final boolean loop, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        stopPlayer();

        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);

            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * finish() runs first; the overridden finish releases the wake lock and dismisses the gift
     * popup, then the timer and vibration stop.
     */
    private void finishCall() {
        finish();
        stopTimer();
        stopVibration();
    }

    /**
     * Pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second and repeats
     * until cancelled; hasVibrator only exists from API 11.
     */
    private void startVibration() {

        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator())
                vibrator.vibrate(new long[]{1000, 1000}, 0);
        } else {
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }

    }

    /**
     * Cancels and drops the vibrator, so later stop calls do nothing.
     */
    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Runs every second starting at once, with the message chosen by the connected flag; the
     * TimerTask runs on the Timer's own thread, so it only posts to uiHandler.
     */
    private void startTimer(final boolean connected) {

        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!connected)
                    uiHandler.sendEmptyMessage(444);
                else
                    uiHandler.sendEmptyMessage(555);
            }
        };
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Clears the timer and resets elapsedSeconds, so the next connected timer counts from 0.
     */
    private void stopTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;

    }

    private void stopAllCallMedia() {
        stopPlayer();
        stopTimer();
        stopVibration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user or a network the screen closes at once and nothing is started.
        if (MyApplication.currentUser == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), ChatSingleCallActivity.class);
            finish();
        } else if (!NetworkUtils.isNetworkAvailable(this)) {

            showToast(StringDecoder.decode(""));
            finish();

        } else {

            setContentView(R.layout.yh_voip_call_video_voice);

            // keep screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // vibrator
            vibrator = (Vibrator) ContextCompat.getSystemService(ChatSingleCallActivity.this, Vibrator.class);
            // ring
            playAsset(RINGING_ASSET, true, null, null);

            // ring for too long
            startTimer(false);

            // bind views
            bindViews();

            // The listener is registered before handleIntent, whose signaling queries may produce
            // callbacks for this screen.
            CallEventDispatcher.getInstance().setListener(this);
            handleIntent(getIntent());

            if (CallHelper.hasCallPrice()) {
                // Initial call-time cap: whole units the balance can pay for, times 60 seconds.
                maxDurationSeconds = (int) (MyApplication.currentUser.getBalance() / MyApplication.userConfig.getUnitPrice()) * 60;
            }

        }

    }

    /**
     * Request 0x014c; a successful response sends the signaling invite.
     */
    private void requestCallInfo() {
        if (agora != null) {
            RequestBuilder.buildStringQueryRequest(agora.getCalleeId()).send(getSelf(), 0x014c, StringDecoder.decode(""));
        }
    }

    /**
     * Sent only when calls are allowed and signaling reports online state 1; response 0x014b sets
     * up ringing.
     */
    private void reportCallRecord(int callFlag, int callFemaleSource) {
        if (CallHelper.canMakeCall() && SignalingService.signalingApi != null && (SignalingService.signalingApi.isOnline() == 1)) {
            RequestBuilder.buildLongIntIntRequest(remoteUser.getUserId(), callFlag, callFemaleSource).send(getSelf(), 0x014b, StringDecoder.decode(""));
        }
    }

    /**
     * The engine is created at most once per screen and destroyed in onDestroy.
     */
    private void createRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), StringDecoder.decode(""), rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(0);
        }

    }

    private void inviteUser(String channelName, String calleeId, String extra) {
        SignalingService.signalingApi.channelInviteUser2(channelName, calleeId, extra);
    }

    /**
     * Hides incomingLayout, shows connectedLayout, enables answer and refuse, and hides the call
     * timer and gift icon.
     */
    private void showAnsweringUi() {
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);
        remindInfoView.setText(StringDecoder.decode(""));
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentView.setVisibility(View.INVISIBLE);
        answerView.setEnabled(true);
        refuseView.setEnabled(true);
    }

    /**
     * Shows incomingLayout with mute and hands-free hidden and disabled; hang-up starts disabled
     * with the inactive icon until the ring ticks enable it.
     */
    private void showRingingUi() {

        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpView.setEnabled(false);
        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);
        remindInfoView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.INVISIBLE);
        presentView.setVisibility(View.INVISIBLE);
        hangUpView.setCompoundDrawables(null, dropDrawableNormal, null, null);

    }

    /**
     * Enables and shows the in-call controls and the timer; the gift icon is visible only for a
     * VIP user with gifts enabled.
     */
    private void showConnectedUi() {
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);
        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpView.setEnabled(true);
        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);
        remindInfoView.setVisibility(View.INVISIBLE);
        timeView.setVisibility(View.VISIBLE);
        presentView.setVisibility(!MyApplication.isVip() || !MyApplication.isPresentEnabled() ? View.INVISIBLE : View.VISIBLE);
        hangUpView.setCompoundDrawables(null, dropDrawable, null, null);
    }

    private void showUserHeader(User targetUser) {
        headerImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(targetUser.getAvatar())));
        nickNameView.setText(targetUser.getNickName());
    }

    private void bindViews() {
        // header views
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_chat_video_voice_call_header_img);
        nickNameView = (TextView) findViewById(R.id.yh_chat_video_voice_call_header_nick_name);
        remindInfoView = (TextView) findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeView = (TextView) findViewById(R.id.yh_chat_video_voice_call_time);

        // voice bottom views
        incomingTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        muteIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_mute);
        hangUpView = (TextView) findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeIcon = (ImageView) findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        handFreeLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_call_hand_free);
        incomingLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        connectedTipsView = (TextView) findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        answerView = (TextView) findViewById(R.id.yh_chat_voip_call_answer);
        refuseView = (TextView) findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = (RelativeLayout) findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentView = (ImageView) findViewById(R.id.yh_chat_voip_present);
        presentListView = (ListView) findViewById(R.id.yh_chat_voip_present_list);

        // Debounced listeners drop repeat taps inside the given interval; hang-up uses the
        // longest, 2000 ms.
        muteLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
        hangUpView.setOnClickListener(new DebouncedClickListener(this, 2000));
        handFreeLayout.setOnClickListener(new DebouncedClickListener(this, 1000));
        answerView.setOnClickListener(new DebouncedClickListener(this, 1000));
        refuseView.setOnClickListener(new DebouncedClickListener(this, 1000));
        incomingTipsView.setOnClickListener(new DebouncedClickListener(this, 500));
        presentView.setOnClickListener(new DebouncedClickListener(this, 1000));
        presentListView.setAdapter(presentListAdapter);

        // Bounds are set from each drawable's minimum size because setCompoundDrawables does not
        // size them.
        dropDrawable = getResources().getDrawable(R.drawable.btn_drop);
        dropDrawableNormal = getResources().getDrawable(R.drawable.btn_drop_normal);
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
        dropDrawableNormal.setBounds(0, 0, dropDrawableNormal.getMinimumWidth(), dropDrawableNormal.getMinimumHeight());

        presentView.setVisibility(MyApplication.isVip() && MyApplication.isPresentEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each view maps to one uiHandler message; the gift popup's give and recharge buttons also
        // land here because setupPresentPopup registers this activity on them.
        switch (v.getId()) {

            case R.id.yh_chat_voip_call_mute:
                uiHandler.sendEmptyMessage(101);
                break;

            case R.id.yh_chat_voip_call_hang_up:
                uiHandler.sendEmptyMessage(102);
                break;

            case R.id.yh_chat_voip_call_hand_free:
                uiHandler.sendEmptyMessage(103);
                break;

            case R.id.yh_chat_voip_present:
                uiHandler.sendEmptyMessage(107);
                break;

            case R.id.yh_chat_voip_call_refuse:
                uiHandler.sendEmptyMessage(104);
                break;

            case R.id.yh_chat_voip_call_answer:
                uiHandler.sendEmptyMessage(105);
                break;

            case R.id.yh_chat_voip_bottom_call_incoming_tips:
                uiHandler.sendEmptyMessage(106);
                break;

            case R.id.jm_conversation_presents_give_btn:
                uiHandler.sendEmptyMessage(108);
                break;

            case R.id.jm_conversation_presents_recharge_ll:
                startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
                        ChatSingleCallActivity.class);
                break;

        }

    }

    /**
     * Confirming with reason 2 opens the recharge screen; every choice dismisses the dialog.
     */
    private void showRechargeDialog(final int dialogReason) {

        final PayDialog payDialog = new PayDialog(getSelf(), dialogReason);
        payDialog.setOnChoiceListener(new PayDialog.OnChoiceListener() {
            @Override
            public void onConfirm() {

                switch (dialogReason) {

                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
                                1);
                        payDialog.dismiss();
                        break;

                }

                payDialog.dismiss();

            }

            @Override
            public void onCancel() {
                payDialog.dismiss();
            }
        });
        payDialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The wake and keyguard locks are taken only when not already held, so repeated resumes do
        // not stack them.
        acquireWakeLock();

        // When the stored flag is set and calls are priced, the call-time cap is recomputed from
        // the current balance, the low-balance countdown is reset to 60 and the flag is cleared.
        if (Prefs.getBoolean(StringDecoder.decode(""), false) && CallHelper.hasCallPrice()) {
            maxDurationSeconds = (int) (MyApplication.currentUser.getBalance() / MyApplication.userConfig.getUnitPrice()) * 60;
            incomingTipCountdown = 60;
            Prefs.putBoolean(StringDecoder.decode(""), false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // A notification is posted while the call screen is in the background; onDestroy cancels
        // it.
        NotificationHelper.show(this, null, StringDecoder.decode(""), NotificationHelper.notificationIdFirst, 1);

    }

    @Override
    public void finish() {
        // Every closing path through finishCall passes here, releasing the locks and dismissing
        // the gift popup.
        releaseWakeLock();

        if (presentPopup != null) {
            presentPopup.dismiss();
        }

        super.finish();
    }

    private void acquireWakeLock() {

        if (wakeLock == null) {
            PowerManager pm = (PowerManager) ContextCompat.getSystemService(ChatSingleCallActivity.this, PowerManager.class);
            // The dim-screen lock with ACQUIRE_CAUSES_WAKEUP turns the screen on for the call.
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }

        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) ContextCompat.getSystemService(ChatSingleCallActivity.this, KeyguardManager.class);

            // The keyguard is disabled only when the device is locked, and releaseWakeLock
            // re-enables it.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }

        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // the back key is swallowed during a call
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // Destroys the engine and clears this screen as the dispatcher listener, so later
        // signaling events do not reach a destroyed activity.
        RtcEngine.destroy();
        rtcEngine = null;

        CallEventDispatcher.getInstance().setListener((CallEventDispatcher.Listener) null);
        stopAllCallMedia();
        NotificationHelper.cancel2(this, NotificationHelper.notificationIdFirst);

        super.onDestroy();
    }

    @Override
    public void onNetworkError(int status_code) {

        switch (status_code) {

            // 110 is 0x006e, the call event report code, so a failed report ends the invite.
            case 110:
                endCurrentCall();
                break;

        }

    }

    @Override
    public void onResponse(ApiResponse response, int status_code) {
        JSONObject jsonObject = response.getJson();

        switch (status_code) {

            case 0x006e:

                // Report response: statuses 3, 4 and 5 end the invite, but only if the shared
                // refuse latch was not already taken; statuses 1 and 5 also refresh the balance
                // through request 0x0078.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    agora = JsonParser.parseAgoraWithId(response.getJson());

                    int userStatus = agora.getStatus();
                    if ((userStatus == 3 || userStatus == 4
                            || userStatus == 5) && !tryMarkRefused()) {
                        endCurrentCall();
                    }

                    if (userStatus == 1 || userStatus == 5) {
                        RequestBuilder.buildSessionStatusRequest().send(getSelf(), 0x0078, StringDecoder.decode(""));
                    }

                } else {
                    endCurrentCall();
                }
                break;

            case 0x014b:

                // Call record response: an inner flag of 1 means the call was placed, and the
                // ringing layout starts with the returned session, unless caller and callee ids
                // match, in which case the screen closes.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
                    if (jsonObject.optInt(StringDecoder.decode("")) == 1) {

                        agora = JsonParser.parseAgora(response.getJson());

                        if (TextUtils.equals(agora.getCallerId(), agora.getCalleeId())) {
                            showToast(StringDecoder.decode(""));
                            uiHandler.sendEmptyMessageDelayed(666, 1000);
                            return;
                        }

                        Analytics2.trackCallRequestSuccess();

                        showRingingUi();

                        waitingAnswer = true;
                        channelName = agora.getChannelName();
                        callId = agora.getCalleeId();

                        reportCallEvent(2, 1, System.currentTimeMillis(), 0, callSource);

                        SignalingService.signalingApi.queryUserStatus(agora.getCalleeId());

                    } else {

                        Analytics2.trackCallRequestFailure();
                        waitingAnswer = false;
                        showToast(StringDecoder.decode(""));
                        uiHandler.sendEmptyMessageDelayed(666, 1000);
                    }

                    // The balance is updated only when the field is present, on both the success
                    // and refusal branches.
                    if (!jsonObject.isNull(StringDecoder.decode(""))) {
                        MyApplication.updateBalance(null, jsonObject.optDouble(StringDecoder.decode("")));
                    }

                } else {
                    // A failed call record request is reported as an ended call, and the screen
                    // closes after one second.
                    showToast(StringDecoder.decode(""));
                    reportCallEvent(2, 4, System.currentTimeMillis(), 0, callSource);
                    uiHandler.sendEmptyMessageDelayed(666, 1000);
                }

                break;

            case 0x014c:

                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {

                    // Once the call info is ready, the invite is sent if both the remote user and
                    // the session are known.
                    if (remoteUser != null && agora != null) {
                        sendSignalingInvite(remoteUser, agora);
                    }

                }

                break;

            case 0x0078:
                // Balance refresh: both balance values are updated, then the call-time cap is
                // recomputed.
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    MyApplication.updateBalance(Double.valueOf(response.getJson().optDouble(StringDecoder.decode(""))),
                            Double.valueOf(response.getJson().optDouble(StringDecoder.decode(""))));

                    if (CallHelper.hasCallPrice()) {
                        maxDurationSeconds = (int) (MyApplication.currentUser.getBalance() / MyApplication.userConfig.getUnitPrice()) * 60;
                    }

                }

                break;

            case 501:
                dismissLoadingDialog();

                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {

                    // Gift list response: when gifts are enabled the media mode becomes 1 and a
                    // non-empty list builds and opens the popup; otherwise the gift icon is
                    // hidden.
                    if (jsonObject.optBoolean(StringDecoder.decode(""))) {

                        mediaMode = 1;

                        List<Present> presentList1 = JsonParser.parsePresents(jsonObject);
                        if (presentList1 != null && presentList1.size() > 0) {

                            setupPresentPopup(presentList1);
                            showPresentPopup();

                        }

                    } else {
                        mediaMode = 0;
                        presentView.setVisibility(View.INVISIBLE);
                    }

                } else
                    showToast(response.getJson().optString(StringDecoder.decode("")));

                break;

            case 502:
                dismissLoadingDialog();
                // After a gift is bought, a chat message is sent for the selected gift, the
                // balance is updated and the call-time cap is recomputed.
                if (jsonObject.optInt(StringDecoder.decode("")) == 0) {

                    if (selectedPresent != null)
                        sendCallMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImageUrl(), selectedPresent.getPoints(), selectedPresent.getPrice());

                    MyApplication.updateBalance(null, jsonObject.optDouble(StringDecoder.decode("")));

                    if (CallHelper.hasCallPrice()) {
                        maxDurationSeconds = (int) (MyApplication.currentUser.getBalance() / MyApplication.userConfig.getUnitPrice()) * 60;
                    }

                } else {
                    showToast(response.getJson().optString(StringDecoder.decode("")));
                    selectedPresent = null;
                }

                break;

        }

    }

    private void sendSignalingInvite(User targetUser, Agora agora) {
        // The invite payload describes both users, the app version and mediaMode, and it is passed
        // as the extra of the signaling invite.
        String agoraSource = JsonBuilder.buildRecordJson(targetUser.getCallType(), MyApplication.currentUser.getUserId(), MyApplication.currentUser.getNickName(),
                MyApplication.currentUser.getAge(), MyApplication.currentUser.getLevel(), MyApplication.currentUser.getAvatar(), MyApplication.getAppVersion(),
                targetUser.getUserId(), targetUser.getNickName(), targetUser.getAge(), targetUser.getLevel(), targetUser.getAvatar(), MyApplication.getAppVersion(), mediaMode);

        inviteUser(agora.getChannelName(), agora.getCalleeId(), agoraSource);
    }

    private void insertCallRecordMessage(String callState, final TextMessage message, String targetId, String senderId) {
        // The call state is stored as JSON in the message extra; if building the JSON fails the
        // extra is set to null.
        JSONObject jsonObject = new JSONObject();
        String jsonStr = null;
        try {
            jsonObject.put(StringDecoder.decode(""), callState);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setExtra(jsonStr);

        // insertMessage only adds the record to the local private conversation; it does not send
        // it.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, senderId, message, null);
    }

    /**
     * Returns false only on the first call, so the end-of-call tip is shown once.
     */
    private boolean tryMarkRefused() {
        // Refuse, end and status paths share this latch, so the first to run shows its tip and
        // later ones stay silent.
        boolean alreadyHandled = true;
        if (!refuseHandled) {
            refuseHandled = true;
            alreadyHandled = false;
        }
        return alreadyHandled;
    }

    @Override
    public void onLogout(int callee_Id) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // A signaling logout, login failure or disconnect leaves the RTC channel, and the teardown
        // continues through onLeaveChannel.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onReconnecting(int callee_Id) {

    }

    @Override
    public void onUserStatusNotify(int target, int status) {

    }

    @Override
    public void onLoginFailed(int target) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });

    }

    @Override
    public void onDisconnected(int target) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });

    }

    @Override
    public void onChannelJoined(String callee_Id) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onChannelJoinFailed(String callee_Id, int status) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

    }

    @Override
    public void onChannelLeft(String callee_Id, int status) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isFinishing()) {
                    return;
                }

                // The signaling channel has been left, so hang-up is disabled and the screen
                // closes.
                hangUpView.setEnabled(false);
                finishCall();
            }
        });

    }

    @Override
    public void onChannelUserJoined(String callee_Id, int client_type) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

    }

    @Override
    public void onChannelUserLeft(String callee_Id, int status) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

    }

    @Override
    public void onInviteReceived(String caller_Id, String callee_Id, int client_type, String channel_name) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

    }

    @Override
    public void onInviteReceivedByPeer(String caller_id, String callee_id, int status) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onInviteAccepted(final String channelId, String callee_Id, int callee_type, String info) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Accepted before any cancel: ring and vibration stop, and the engine joins the
                // channel id given by the callback after the microphone test; if already
                // cancelled, the call is marked as ended by this side and torn down.
                if (!callCancelledLocally) {
                    stopAllCallMedia();


                    showToast(StringDecoder.decode(""));

                    createRtcEngine();

                    if (testMicrophone()) {
                        joinAgoraChannel(channelId);
                    } else {
                        endCurrentCall();
                        showToast(StringDecoder.decode(""));
                    }

                } else {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    callEndedByMe = true;

                    endCallWithTips(null);
                }

            }
        });

    }

    @Override
    public void onInviteRefused(String caller_Id, String callee_id, int callee_client_type, String info) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The tip is shown only if no earlier path took the latch; the refusal is always
                // reported and the screen closes after one second.
                if (!tryMarkRefused()) {
                    showToast(StringDecoder.decode(""));
                }
                reportCallEvent(2, 3, System.currentTimeMillis(), 0, callSource);
                uiHandler.sendEmptyMessageDelayed(666, 1000);

            }
        });

    }

    @Override
    public void onInviteFailed(String caller_Id, String callee_Id, int callee_client_type, int isOfficialCaller, String channel_name) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A failed invite is only reported here; it does not close the screen.
                reportCallEvent(2, 4, System.currentTimeMillis(), 0, callSource);

            }
        });

    }

    @Override
    public void onInviteEndedByPeer(String callee_id, String caller_id, int caller_type, String inviteContent) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endCallWithTips(StringDecoder.decode(""));
            }
        });

    }

    @Override
    public void onInviteEndedByMyself(String appId, String channelName, int callee_type) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endCallWithTips(StringDecoder.decode(""));
            }
        });

    }

    /**
     * Marks the call cancelled and stops all media. Before a join it shows the tip and reports the
     * end once, then closes after one second; after a join it leaves the channel, or closes
     * directly if the channel was already left.
     */
    private void endCallWithTips(String tips) {
        callCancelledLocally = true;
        stopAllCallMedia();
        if (!channelJoined) {
            if (!tryMarkRefused()) {
                showToast(tips);
                reportCallEvent(2, 4, System.currentTimeMillis(), 0, callSource);
            }
            uiHandler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!tryMarkRefused()) {
                showToast(tips);
            }
            if (!channelLeft) {
                leaveAgoraChannel();
            } else {
                uiHandler.sendEmptyMessageDelayed(666, 1000);
            }
        }
    }

    @Override
    public void onInviteStateChanged(String caller_id, String callee_id, int callee_client_type, String flag, String fromUUid, String toUuid) {

    }

    @Override
    public void onMessageSent(String callee_id, int info) {

    }

    @Override
    public void onMessageReceived(String caller_id) {

    }

    @Override
    public void onError(String caller_id, int code, String info) {

    }

    @Override
    public void onInviteMessage(String caller_id, String callee_id, int callee_client_type, String row) {

    }

    @Override
    public void onLog(String caller_id) {

    }

    @Override
    public void onQueryUserStatusResult(String caller_id, final String value) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + value);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A matching status string sends the invite at once; any other status first
                // requests the call info (0x014c), whose response sends the invite.
                if (TextUtils.equals(StringDecoder.decode(""), value)) {
                    if (remoteUser != null && agora != null) {
                        sendSignalingInvite(remoteUser, agora);
                    }
                } else {
                    requestCallInfo();
                }

            }
        });

    }

    @Override
    public void onUserCountResult(String caller_id, int refuse_type, final int status) {

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + status);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every user count status other than 2 ends the invite.
                if (status != 2)
                    endCurrentCall();
            }
        });

    }

    private void showPresentPopup() {

        // With no popup yet, the gift list is requested and the 501 response builds and shows the
        // popup; later taps refresh and reuse it.
        if (presentPopup == null) {

            requestPresentList(2, 501);

        } else {
            refreshPresentPopup();

            // The height is measured once: content height plus icon height plus 12 dp, used as a
            // negative offset so the popup opens above the gift icon.
            if (popupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentView.getMeasuredHeight()
                        + CommonUtils.dpToPx(this, 12);
            }
            if (!isFinishing())
                presentPopup.showAsDropDown(presentView, 0, -popupHeight);
        }

    }

    private void refreshPresentPopup() {
        updateCoinText();
        // Resets the selection to the first gift each time the popup opens.
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.setSelectedPosition(0);
        presentAdapter.notifyDataSetChanged();
    }

    private void updateCoinText() {

        // Estimated balance after the call so far: with balance 100, 61 seconds and unit price 10,
        // ceil(61 / 60) = 2 units gives 80. The coin text view is read from the popup content's
        // tag.
        String balance = CommonUtils.formatNumber(MyApplication.currentUser.getBalance() - Math.ceil(elapsedSeconds / 60.0) * MyApplication.userConfig.getUnitPrice());
        TextView coinText = (TextView) presentPopup.getContentView().getTag();
        coinText.setText(balance);

    }

    private void requestPresentList(int productCategory, int requestCode) {
        showLoadingDialog(StringDecoder.decode(""));
        // Shows a loading dialog that the 501 or 502 response dismisses.
        RequestBuilder.buildAvatarIntRequest(productCategory).send(getSelf(), requestCode, StringDecoder.decode(""));
    }

    private void setupPresentPopup(List<Present> presentList) {
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView presentsListView = (HorizontalListView) popupView.findViewById(R.id.jm_conversation_presents_hlv);
        TextView presentsCoinText = (TextView) popupView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLl = (LinearLayout) popupView.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveBtn = (Button) popupView.findViewById(R.id.jm_conversation_presents_give_btn);

        // The first gift is preselected, so the list must not be empty; the 501 handler checks
        // size before calling this.
        selectedPresent = presentList.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentAdapter(this, uiHandler, presentList);
        presentsListView.setAdapter(presentAdapter);
        presentsListView.setDividerWidth(CommonUtils.dpToPx(this, 10));
        presentsListView.setOnItemClickListener(this);

        rechargeLl.setOnClickListener(this);
        giveBtn.setOnClickListener(this);

        // the coin text view is kept as the content view's tag
        popupView.setTag(presentsCoinText);
        presentPopup.setContentView(popupView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the focusable popup can dismiss it.
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void sendPresent(long target_uid, String callee_id, int product_id) {
        showLoadingDialog(StringDecoder.decode(""));
        // Request code 502; a successful response sends the gift chat message and updates the
        // balance.
        RequestBuilder.buildLongStringIntRequest(target_uid, callee_id, product_id).send(getSelf(), 502, StringDecoder.decode(""));
    }

    private void sendCallMessage(int presentId, String presentName, final String presentImageUrl, int presentPoints, int presentPrice) {
        // The text body stays empty; the gift details go in the message extra as JSON.
        TextMessage textMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message message1 = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()), Conversation.ConversationType.PRIVATE, textMessage);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), presentId)
                    .put(StringDecoder.decode(""), presentName)
                    .put(StringDecoder.decode(""), presentImageUrl)
                    .put(StringDecoder.decode(""), presentPoints)
                    .put(StringDecoder.decode(""), presentPrice);
            String jsonStr = jsonObject.toString();
            textMessage.setExtra(jsonStr);
            message1.setContent(textMessage);

            RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                    // After a successful send, the gift's row is added to presentList so it shows
                    // in presentListView; send errors are ignored.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    map.put(StringDecoder.decode(""), presentImageUrl);
                    presentList.add(map);
                    presentListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tracks the tapped gift as the one the give button will buy and marks its row as
        // selected.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.setSelectedPosition(position);
        presentAdapter.notifyDataSetChanged();

    }

}
