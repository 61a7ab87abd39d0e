/*
 * Routes RongIM command messages to UI actions: incoming-call prompts, a local notification,
 * opening a private chat, inserting a text message, or showing a coupon page. handleCommand
 * compares the command name with a series of constants. It parses the command data as JSON and
 * passes it to one private helper per case. Most helpers launch from BaseActivity.currentActivity
 * when it is set, else from the application instance with FLAG_ACTIVITY_NEW_TASK, else launch
 * nothing. The call and coupon paths first read the top activity name and stop when it matches a
 * fixed list of screens.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.Analytics2;
import frame.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云命令消息处理
 */

public class RongPushHandler {

    /**
     * Entry point for every command message. The name is checked against each constant in order,
     * and the first match wins; a name matching none is ignored. Every JSON parse failure is
     * printed and swallowed, so a malformed payload never reaches a helper.
     */
    public static void handleCommand(Message message, final CommandMessage commandMessage) {
        String name = commandMessage.getName();
        // This branch returns on every path, so a call-request name never falls through to the
        // later checks.
        if (TextUtils.equals(name, StringDecoder.decode(""))) {
            Analytics2.trackVideoCallPush();
            //视频通话请求推送
            if (!CallHelper.isCallAvailable() || !MyApplication.userConfig.isConfigDefault()) {
                // When calls are unavailable or the user config is not the default, the unmodified
                // payload goes to dispatchCallPush. That path opens VideoCallActivity rather than
                // ChatSingleCallActivity.
                try {
                    dispatchCallPush(new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                // Otherwise the payload is enriched in place before handleIncomingCall stores and
                // shows it. Fixed values 1, 0 and 22 are written, two fields are copied from other
                // keys, and the current user's avatar is added.
                JSONObject data = new JSONObject(commandMessage.getData());
                data.put(StringDecoder.decode(""),1);
                // optLong yields 0 when the source key is absent or not numeric, and optString on
                // the next copy yields an empty string, so both target keys are always written.
                data.put(StringDecoder.decode(""),data.optLong(StringDecoder.decode("")));
                data.put(StringDecoder.decode(""),data.optString(StringDecoder.decode("")));
                data.put(StringDecoder.decode(""),0);

                data.put(StringDecoder.decode(""),22);
                data.put(StringDecoder.decode(""),data.optString(StringDecoder.decode("")));
                data.put(StringDecoder.decode(""),MyApplication.getUserAvatar());

                handleIncomingCall(data,message.getSenderUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // 显示推送消息
        if (TextUtils.equals(name, StringDecoder.decode(""))) {
            // The raw data string is passed unparsed; showPushNotification does its own parsing
            // and keeps a default text if that fails.
            showPushNotification(commandMessage.getData());
        }
        //单聊
        else if (TextUtils.equals(name, StringDecoder.decode(""))) {
            try {
                openPrivateChatFromPush(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //视频通话推送
        else if (TextUtils.equals(name, StringDecoder.decode(""))) {
            // Unlike the first branch, this one drops the push outright when calls are unavailable
            // instead of routing it elsewhere.
            if (!CallHelper.isCallAvailable()) {
                return;
            }
            try {
                handleIncomingCall(new JSONObject(commandMessage.getData()), message.getSenderUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //插入文本消息
        else if (TextUtils.equals(name, StringDecoder.decode(""))) {
            // An empty payload is only logged. A non-empty payload that fails
            // CommonUtils.isValidJson is dropped with no log.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (CommonUtils.isValidJson(commandMessage.getData())) {
                try {
                    insertTextMessage(message, new JSONObject(commandMessage.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //获得优惠券
        else if (TextUtils.equals(name, StringDecoder.decode(""))) {
            try {
                // openCouponPage caches the payload before its screen check, so the cache is
                // written even when no page is opened.
                openCouponPage(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Class-level synchronized, like the other launch helpers, so call and chat pushes are handled
     * one at a time. The helper returns early on the blocked screens. A type value other than 2
     * launches at once with no local file; a missing type reads as 0 and takes that route. For
     * type 2 the helper reads a URL: an empty URL launches with no file, a cached URL launches
     * with the cached path, and otherwise the media is downloaded first. Example: type 2 with an
     * empty URL calls launchVideoCall with null.
     */
    private synchronized static void dispatchCallPush(JSONObject jsonObj) {
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        // The second comparison builds a name from the package name plus a suffix, so it matches
        // an activity in the app's own package that is not referenced here as a class.
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivityName);
            return;
        }
        if (jsonObj.optInt(StringDecoder.decode("")) != 2) {
            launchVideoCall(topActivityName, jsonObj, null);
        } else {
            Analytics2.trackMediaCallPush();
            final String url = jsonObj.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(url)) {
                launchVideoCall(topActivityName, jsonObj, null);
            } else {
                // A fresh MediaCache is created per push. isCached and getCachePath are both keyed
                // by the same URL string.
                final MediaCache cache = new MediaCache();
                if (cache.isCached(url)) {
                    launchVideoCall(topActivityName, jsonObj, cache.getCachePath(url));
                } else {
                    // 未缓存时在子线程下载后再启动
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The download runs on a new background thread, and launchVideoCall is
                            // then called from that thread with whatever path download returned.
                            String localPath = cache.download(url);
                            launchVideoCall(topActivityName, jsonObj, localPath);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Copies three string fields, three int fields and the local file path into intent extras.
     * Missing keys become an empty string or 0, and localFile may be null. The private chat is
     * opened first and VideoCallActivity is started after it. The screen is woken without
     * vibration on both paths. When neither a current activity nor the application instance
     * exists, nothing happens.
     */
    private static void launchVideoCall(String activityName, JSONObject data, String localFile) {
        Intent intent = new Intent()
                .putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), data.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), data.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), data.optInt(StringDecoder.decode("")))
                .putExtra(StringDecoder.decode(""), localFile);

        if (BaseActivity.currentActivity != null) {
            wakeUpDevice(BaseActivity.currentActivity, false);
            // The chat is started before the call screen, so the call screen is started last and
            // sits above the conversation.
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, data.optString(StringDecoder.decode("")), data.optString(StringDecoder.decode("")));
            intent.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
            BaseActivity.currentActivity.startActivity(intent);
        } else if (MyApplication.getInstance2() != null) {
            // Without a current activity, the conversation is opened by a URI built from a scheme
            // plus the package name, a path segment, the lower-cased PRIVATE type name and two
            // query parameters taken from the payload.
            wakeUpDevice(MyApplication.getInstance2(), false);
            //通过会话 URI 打开单聊界面
            MyApplication.getInstance2().startActivity(new Intent()
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName()).buildUpon()
                            .appendPath(StringDecoder.decode(""))
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                            .appendQueryParameter(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                            .build()));
            // setClass returns the same intent, so the new-task flag lands on the call intent. An
            // application context needs that flag to start an activity.
            intent.setClass(MyApplication.getInstance2(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance2().startActivity(intent);
        }
    }

    /**
     * 显示推送消息
     */
    private static void showPushNotification(String data) {
        // When AppLifecycleHelper reports that notifications cannot be shown, the push is dropped
        // with nothing logged.
        if (!AppLifecycleHelper.canShowNotification()) {
            return;
        }
        PushNotificationMessage notificationMsg = new PushNotificationMessage();
        notificationMsg.setConversationType(RongPushClient.ConversationType.NONE);
        // The default text survives only when parsing fails. A payload that parses but lacks the
        // key makes optString return an empty string, which replaces the default.
        String content = StringDecoder.decode("");
        try {
            content = new JSONObject(data).optString(StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notificationMsg.setPushContent(content);
        // The whole raw payload rides along as push data, so the receiver sees every field, not
        // only the displayed text.
        notificationMsg.setPushData(data);
        notificationMsg.setSenderName(StringDecoder.decode(""));
        if (BaseActivity.currentActivity != null) {
            // The notification is shown with the current activity if one is set; otherwise the
            // application instance is used.
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, notificationMsg);
        } else if (MyApplication.getInstance2() != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), notificationMsg);
        }
    }

    /**
     * 启动聊天界面
     */
    private synchronized static void openPrivateChatFromPush(JSONObject data) {
        // The device is always woken and vibrated when a launch context exists. The chat is only
        // opened when ChatFragmentActivity is not already the top activity, so a user already in a
        // chat is not taken to a different conversation.
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (BaseActivity.currentActivity != null) {
            wakeUpDevice(BaseActivity.currentActivity, true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, data.optString(StringDecoder.decode("")), data.optString(StringDecoder.decode("")));
            }
        } else if (MyApplication.getInstance2() != null) {
            wakeUpDevice(MyApplication.getInstance2(), true);
            if (!TextUtils.equals(topActivityName, ChatFragmentActivity.class.getCanonicalName())) {
                //通过会话 URI 打开单聊界面
                MyApplication.getInstance2().startActivity(new Intent()
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName()).buildUpon()
                                .appendPath(StringDecoder.decode(""))
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                                .appendQueryParameter(StringDecoder.decode(""), data.optString(StringDecoder.decode("")))
                                .build()));
            }
        }
    }

    /**
     * Turns the screen on by acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP and releasing it at
     * once. The acquire itself lights the screen, so no hold time is needed. When vibrate is true,
     * it also buzzes for 200 ms.
     */
    private static void wakeUpDevice(Context context, boolean vibrate) {
        PowerManager powerManager = (PowerManager) ContextCompat.getSystemService(context, PowerManager.class);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_DIM_WAKE_LOCK, StringDecoder.decode(""));
        // When the screen is already on, the lock is never acquired.
        if (!powerManager.isScreenOn()) {
            wakeLock.acquire();
            wakeLock.release();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) ContextCompat.getSystemService(context, Vibrator.class);
            // hasVibrator exists from API 11, so older devices vibrate without the check.
            if (Build.VERSION.SDK_INT >= 11) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
            } else {
                vibrator.vibrate(200);
            }
        }
    }

    /**
     * Adds one key to the payload, which mutates the caller's object, and stores the JSON string
     * as the extra of a RichContentMessage. That message is inserted into the private conversation
     * with targetId as both target and sender. The insert happens before the blocked-screen check,
     * so the record is kept even when no call screen opens. If the screen is not blocked, the
     * private chat opens and then ChatSingleCallActivity, carrying the user parsed from the
     * payload, a true flag and the value 1002.
     */
    private synchronized static void handleIncomingCall(JSONObject jsonObject, String targetId) {
        try {
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            RichContentMessage richContentMessage = RichContentMessage.obtain(StringDecoder.decode(""), StringDecoder.decode(""), null);
            richContentMessage.setExtra(jsonObject.toString());
            // targetId is the sender id of the command message, so the record appears in the
            // caller's conversation.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, richContentMessage, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivityName);
            return;
        }
        // Both launch paths start the chat first and the call activity second, so the call screen
        // ends up on top.
        if (BaseActivity.currentActivity != null) {
            RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObject.optString(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")));
            BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(StringDecoder.decode(""), JsonParser.parseUser(jsonObject))
                    .putExtra(StringDecoder.decode(""), true)
                    .putExtra(StringDecoder.decode(""), 1002));
        } else if (MyApplication.getInstance2() != null) {
            MyApplication.getInstance2().startActivity(new Intent()
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(StringDecoder.decode("") + MyApplication.getInstance2().getPackageName())
                            .buildUpon()
                            .appendPath(StringDecoder.decode(""))
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")))
                            .appendQueryParameter(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")))
                            .build()));
            MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(StringDecoder.decode(""), JsonParser.parseUser(jsonObject))
                    .putExtra(StringDecoder.decode(""), true)
                    .putExtra(StringDecoder.decode(""), 1002));
        }
    }

    /**
     * If ChatFragmentActivity is on top and the session target equals
     * MyApplication.pendingDeepLink, the text is inserted with insertMessage. Otherwise it is
     * inserted with insertIncomingMessage, using ReceivedStatus built from 0, and its sent status
     * is set to RECEIVED once insertion succeeds. Either way, the sent time of the command message
     * is reused, and openRecallPage is called with two payload fields.
     */
    private static void insertTextMessage(Message session, JSONObject jsonObject) {
        final String currentActivity = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(currentActivity, ChatFragmentActivity.class.getCanonicalName()) && TextUtils.equals(session.getTargetId(), MyApplication.pendingDeepLink)) {
            RongIM.getInstance()
                    .insertMessage(Conversation.ConversationType.PRIVATE, session.getTargetId(), session.getTargetId(),
                    TextMessage.obtain(jsonObject.optString(StringDecoder.decode(""))), session.getSentTime(), null);
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, session.getTargetId(), session.getTargetId(), new Message.ReceivedStatus(0),
                    TextMessage.obtain(jsonObject.optString(StringDecoder.decode(""))), session.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Message message = (Message) o;
                            // Runs only after a successful insert; insert errors are ignored and
                            // leave the sent status unchanged.
                            RongIM.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.RECEIVED, null);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
        // Called right after the insert request, without waiting for the callback, so the recall
        // page may open before the message is stored.
        openRecallPage(jsonObject.optString(StringDecoder.decode("")), jsonObject.optString(StringDecoder.decode("")));
    }

    /**
     * Opens RecallActivity only when the keyguard is locked or MyApplication.notifyEnabled is
     * true, and the id is non-empty. The lock state is passed as an extra. Example: locked and an
     * empty id opens nothing; unlocked, notifications enabled and an id present opens the page.
     */
    public static void openRecallPage(String id, String message) {
        boolean keyguardLocked = CommonUtils.isScreenLocked(MyApplication.getInstance2());
        if (keyguardLocked || MyApplication.notifyEnabled) {
            if (!TextUtils.isEmpty(id)) {
                if (BaseActivity.currentActivity != null) {
                    BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, RecallActivity.class)
                            .putExtra(StringDecoder.decode(""), id)
                            .putExtra(StringDecoder.decode(""), message)
                            .putExtra(StringDecoder.decode(""), keyguardLocked));
                } else if (MyApplication.getInstance2() != null) {
                    // Only this application-context path adds FLAG_ACTIVITY_NEW_TASK; the activity
                    // path starts RecallActivity in the current task.
                    MyApplication.getInstance2().startActivity(new Intent(MyApplication.getInstance2(), RecallActivity.class)
                            .putExtra(StringDecoder.decode(""), id)
                            .putExtra(StringDecoder.decode(""), message)
                            .putExtra(StringDecoder.decode(""), keyguardLocked)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * Public helper. It always saves the payload through GainCouponActivity.saveCouponCache before
     * applying the same blocked-screen list as the call paths, so a blocked push still leaves its
     * data cached.
     */
    public static void openCouponPage(JSONObject jsonObject) {
        GainCouponActivity.saveCouponCache(jsonObject.toString());
        final String topActivityName = CommonUtils.getTopActivityName(MyApplication.getInstance2());
        if (TextUtils.equals(topActivityName, H5PayActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, MyApplication.getInstance2().getPackageName() + StringDecoder.decode(""))
                || TextUtils.equals(topActivityName, QuickPayFcoinActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VipRenewActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, PayActivity1.class.getCanonicalName())
                || TextUtils.equals(topActivityName, EventDetailsActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, TermsServiceActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, VideoCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, ChatSingleCallActivity.class.getCanonicalName())
                || TextUtils.equals(topActivityName, LoadingActivity.class.getCanonicalName())) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + topActivityName);
            return;
        }
        if (BaseActivity.currentActivity != null) {
            // With a current activity, GainCouponActivity is started explicitly in a new task.
            BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (MyApplication.getInstance2() != null) {
            // Without a current activity, the intent names no class and is resolved by action and
            // category, so the target depends on which activity declares them.
            MyApplication.getInstance2().startActivity(
                    new Intent().setAction(StringDecoder.decode("")) .addCategory(StringDecoder.decode("")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


}
