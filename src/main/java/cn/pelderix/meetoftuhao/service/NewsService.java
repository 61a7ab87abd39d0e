/*
 * Background service that acts on the action of each start intent. One action arms a one-shot
 * wakeup alarm to Receiver five minutes out and requests session data. Another action requests
 * invite and config data, a third sets a flag and broadcasts after one minute, and a fourth sends
 * a query carrying the device ID. Replies arrive through the Response callbacks, keyed by request
 * ids 114, 115 and 116, which store the parsed results in MyApplication and Prefs and then
 * broadcast. onDestroy cancels any alarm this service armed and removes it as a FrameUtil
 * listener.
 */
package cn.pelderix.meetoftuhao.service;

import android.app.AlarmManager;
import android.support.v4.content.ContextCompat;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BackgroundTask;
import frame.net.FrameUtil;
import frame.net.Response;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import org.json.JSONObject;

public class NewsService extends Service implements Response {
    /**
     * These action fields are public so callers can build intents to start this service.
     */
    public static String alarmAction = StringDecoder.decode("");
    public static String profileAction = StringDecoder.decode("");
    private static String delayedAction = StringDecoder.decode("");
    public static String syncAction = StringDecoder.decode("");
    /**
     * Created with the no-argument constructor, so it runs posted runnables on the thread that
     * constructed the service. The delayed-action branch relies on it through postDelayed, and
     * handleMessage acts on no message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    /**
     * Assigned only in the alarm branch of onStart, together with alarmManager, which is why
     * onDestroy checks it for null.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // A sticky restart by the system can deliver a null intent, which is skipped.
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), alarmAction)) {
                    Intent alIntent = new Intent(this, Receiver.class);
                    alIntent.setAction(StringDecoder.decode(""));
                    // Request code 100 with an equal intent yields a matching PendingIntent, so
                    // arming again replaces the earlier alarm instead of adding one.
                    alarmIntent = PendingIntent.getBroadcast(this, 100, alIntent, PendingIntent.FLAG_IMMUTABLE);
                    alarmManager = (AlarmManager) ContextCompat.getSystemService(NewsService.this, AlarmManager.class);
                    // 300000 ms is 5 minutes, and set() fires once with no repeat.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, alarmIntent);
                    if (MyApplication.currentUser != null) {
                        // Id 114 routes the reply to the session-data branch of onResponse.
                        RequestBuilder.buildSessionInfoRequest().execute(this, 114, StringDecoder.decode(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), profileAction)) {
                    if (MyApplication.currentUser != null) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Id 115 routes the reply to the config branch of onResponse.
                        RequestBuilder.buildInviteRequest((Integer) null, 0).execute(this, 115, StringDecoder.decode(""));
                    }
                } else if (TextUtils.equals(intent.getAction(), delayedAction)) {
                    // 60000 ms is one minute, after which the flag is written and the broadcast
                    // sent.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Prefs.putBoolean(StringDecoder.decode(""), true);
                            Intent intent = new Intent(StringDecoder.decode(""));
                            sendBroadcast(intent);
                        }
                    }, 60000);
                } else if (TextUtils.equals(intent.getAction(), syncAction)) {
                    // deviceInfo is dereferenced here, and a null throws NullPointerException,
                    // which the catch below absorbs.
                    RequestBuilder.buildPlainStringQueryRequest(MyApplication.deviceInfo.deviceId).execute(this, 116, StringDecoder.decode(""));
                }
            }
        } catch (NullPointerException en) {
            en.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean stopService(Intent name) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmIntent != null) {
            // alarmManager is always set alongside alarmIntent, so it is non-null here, and
            // cancelling both removes the alarm and invalidates the PendingIntent.
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
        // Removes this service as a FrameUtil listener on destruction.
        FrameUtil.removeListener(this);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
    }


    @Override
    public void onTask(BackgroundTask task, String errMsg) {
        // Task errors are handled by FrameUtil on this service's behalf.
        FrameUtil.handleTaskError(this, task, errMsg);
    }

    @Override
    public void onRequestStart(int msgId) {

    }

    @Override
    public void onResponse(ApiResponse rsp, int msgId) {
        JSONObject rspObj = rsp.getJson();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + msgId);
        if (msgId == 114) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // Only status 0 is handled for session data, and other codes leave the stored settings
            // unchanged.
            if (rspObj.optInt(StringDecoder.decode("")) == 0) {
                // Settings are built in a fresh object and published in one assignment, so readers
                // of settingsHolder see a complete snapshot.
                AppSettings tmpUC = new AppSettings();
                tmpUC.setChatEnabled(rspObj.optBoolean(StringDecoder.decode("")));
                tmpUC.setVideoEnabled(rspObj.optBoolean(StringDecoder.decode("")));
                tmpUC.setUnreadCount(rspObj.optInt(StringDecoder.decode("")));
                tmpUC.setVisitorCount(rspObj.optInt(StringDecoder.decode("")));
                tmpUC.setFollowerCount(rspObj.optInt(StringDecoder.decode("")));
                tmpUC.setGiftCount(rspObj.optInt(StringDecoder.decode("")));
                tmpUC.setSignedIn(rspObj.optBoolean(StringDecoder.decode("")));
                tmpUC.setBalance(rspObj.optDouble(StringDecoder.decode("")));
                tmpUC.setPoints(rspObj.optDouble(StringDecoder.decode("")));
                tmpUC.setVip(rspObj.optBoolean(StringDecoder.decode("")));
                tmpUC.setLikeCount(rspObj.optInt(StringDecoder.decode("")));
                tmpUC.setGreetCount(rspObj.optInt(StringDecoder.decode("")));
                // isNull is true for both a missing key and JSON null, and in either case greeting
                // defaults to enabled.
                if (!rspObj.isNull(StringDecoder.decode(""))) {
                    tmpUC.setGreetEnabled(rspObj.optBoolean(StringDecoder.decode("")));
                } else tmpUC.setGreetEnabled(true);

                // A notice counts as new only if its timestamp exceeds the Prefs value, which
                // defaults to -1, so any first value such as 1000 marks it new. The received value
                // is then stored.
                if (!rspObj.isNull(StringDecoder.decode("")) &&
                        rspObj.optLong(StringDecoder.decode("")) > Prefs.getLong(StringDecoder.decode(""), -1L)) {
                    tmpUC.setHasNewNotice(true);
                    Prefs.putLong(StringDecoder.decode(""), rspObj.optLong(StringDecoder.decode("")));
                }
                Logger.log(StringDecoder.decode(""), ""+tmpUC.isGreetEnabled());
                MyApplication.settingsHolder = tmpUC;
                Intent intent = new Intent(StringDecoder.decode(""));
                sendBroadcast(intent);
            }


        } else if (msgId == 115) {
            if (rspObj.optInt(StringDecoder.decode("")) == 0) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Applies the config JSON to app state, and the log and uid lookup below read the
                // result.
                JsonParser.applyConfig(rspObj, true);

                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+ MyApplication.userConfig.describe());
                Logger.log(StringDecoder.decode(""), rspObj.toString());

                // Calling login uses the uid from the config just applied, so it must come after
                // applyConfig.
                if (CallHelper.needsLogin())
                    CallHelper.login(this, MyApplication.userConfig.getUid());
                sendBroadcast(new Intent(StringDecoder.decode("")));
            } else {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+rspObj.optString(StringDecoder.decode("")));
            }

        } else if (msgId == 116) {
            if (rspObj.optInt(StringDecoder.decode("")) == 0) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Clears the stored flag only on status 0, and a failure leaves it set.
                Prefs.putBoolean(StringDecoder.decode(""), false);
            } else {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+rspObj.optString(StringDecoder.decode("")));
            }
        }
    }

    @Override
    public void onRequestEnd(int msgId) {

    }

    @Override
    public void onCancelled(int msgId) {

    }

    @Override
    public void onNetworkError(int msgId) {

    }

    @Override
    public void onCachedResponse(ApiResponse rsp, int msgId) {
    }
}
