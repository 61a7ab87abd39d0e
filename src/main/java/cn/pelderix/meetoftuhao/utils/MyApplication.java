/*
 * Holds process-wide state for the app in static fields: the logged-in user and its config
 * restored from a cache store, screen and device details, drawable maps keyed by category number,
 * string maps read from JSON assets, and a list of open activities. onCreate runs the heavy setup
 * only in the process whose name equals the package name, and starts the IM and push libraries in
 * that process or in one other named process, connecting and wiring IM listeners when a cached
 * user exists. The static helpers read and write preferences, save or clear the user, start and
 * end the session, and derive feature flags from currentUser, userConfig and settingsHolder.
 * Helpers that call getInstance2 work only after the main-process branch of onCreate has set
 * instance2, and the IM wiring in initRongListeners needs currentUser and its IM token to be
 * present.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppSettings;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.cache.AppLifecycleHelper;
import cn.pelderix.meetoftuhao.module.base.view.popup.manager.ConversationPopupManager;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.control.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.control.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.control.ReceivedMessageFilter;
import cn.pelderix.meetoftuhao.module.message.provider.ConversationTemplate;
import cn.pelderix.meetoftuhao.module.message.provider.ExtendedTextMessageProvider;
import cn.pelderix.meetoftuhao.module.message.provider.ExtensionModule;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentMessageProvider;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.analytics.config.AgentConfig;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.image.BitmapUtils;
import frame.net.HttpHelper;
import frame.net.model.Request;
import frame.util.CacheStore;
import frame.util.FileMover;
import frame.util.HashUtils;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {
    /**
     * Assigned through setJumpMall, which also persists the value to the cache store.
     */
    public static JumpMall jumpMall;
    /**
     * Filled once by initDeviceInfo during main-process startup; it stays null in every other
     * process.
     */
    public static ScreenInfo deviceInfo;
    public static Dynamic currentDynamic;
    /**
     * These three paths are built in onCreate for every process by appending a fixed suffix to the
     * app's external files directory.
     */
    public static String externalTempDir;
    public static String externalDataDir;
    public static String externalFilesDir;
    /**
     * Passed to Analytics.reportExit in exitApp together with the user.
     */
    public static boolean analyticsEnabled;
    public static String deviceTag;
    /**
     * The category maps below map a category number to a drawable resource id; they are filled by
     * the init methods during main-process startup and are null before that.
     */
    public static HashMap<Integer, Integer> categoryPics;
    public static HashMap<Integer, Integer> categoryIcons;
    /**
     * Null when nobody is logged in. It is restored from the cache store in onCreate and cleared
     * by logout2; isSpecialUser, saveLocation, connectRongIM and the IM callbacks dereference it
     * without a null check.
     */
    public static User currentUser;
    public static HashMap<Integer, Integer> categoryIconsPressed;
    public static HashMap<Integer, Integer> categoryPicsSmall;
    public static HashMap<Integer, Integer> categoryIconsAlt;

    /**
     * Memo for loadCategoryMapFromAssets; once it is set, even to an empty map after a failure,
     * the asset is not read again.
     */
    public static HashMap<String, String[]> preloadedStringArrays;
    /**
     * Memos for getFirstAssetMap and getSecondAssetMap, filled on first call.
     */
    public static HashMap<String, String[]> firstAssetMap;
    public static HashMap<String, String[]> secondAssetMap;

    public static String pendingDeepLink = null;
    public static String inviteCode;
    /**
     * Read only through getChannelId, which fills it on first use.
     */
    private static String channelId;
    public static User cachedUser;
    /**
     * Set only in the main-process branch of onCreate, so getInstance2 returns null in other
     * processes and before onCreate.
     */
    private static MyApplication instance2;
    public static User backupUser;
    public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
    public static Dynamic selectedDynamic;
    public static boolean sessionActive = true;
    /**
     * The label arrays are decoded once when the class is first loaded, so the decoding cost is
     * paid at class initialisation rather than on each use; they are public arrays and their
     * elements can be replaced by any caller.
     */
    public static String[] optionLabelsA = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    public static String[] optionLabelsB = {"", StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    public static String[] optionLabelsC = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};
    public static String[] optionLabelsD = {StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")};
    public static String[] optionLabelsE = {StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Keyed by the IM user id string. The user info provider fills it from the local database or
     * the network, and a concurrent map lets it be read and written from different threads.
     */
    public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();
    /**
     * Boxed Boolean returned by isPushEnabled; assigning null would make that unboxing throw.
     */
    public static Boolean notifyEnabled = true;
    /**
     * Its isVip flag lets isVip return true even without a paid membership level.
     */
    public static AppSettings settingsHolder = new AppSettings();
    public static Vector<Goods> goodsList = new Vector<>();
    /**
     * Activities register here through addActivity and removeActivity; finishAllActivities drains
     * it and finishExceptMainActivities walks it.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<>();

    /**
     * Loads lazily on first call. loadAssetStringArrayMap returns an empty map rather than null on
     * failure, so a failed load is cached too and never retried.
     */
    public static HashMap<String, String[]> getFirstAssetMap() {
        if (firstAssetMap != null) {
            return firstAssetMap;
        }
        firstAssetMap = loadAssetStringArrayMap(StringDecoder.decode(""));
        return firstAssetMap;
    }

    /**
     * Same lazy pattern as getFirstAssetMap; a failed read leaves an empty map in place for the
     * rest of the process.
     */
    public static HashMap<String, String[]> getSecondAssetMap() {
        if (secondAssetMap != null) {
            return secondAssetMap;
        }
        secondAssetMap = loadAssetCategoryMap(StringDecoder.decode(""));
        return secondAssetMap;
    }

    private static LinkedList<Activity> tempActivityStack = new LinkedList<>();
    /**
     * Replaced in onCreate by the cached config, and reset to a fresh instance if the cache held
     * none, so after main-process startup it is non-null unless reassigned; the feature checks
     * still guard against null.
     */
    public static UserDataConfig userConfig = new UserDataConfig();

    private static AcceptPeople acceptPeople = null;
    private static AppointmentMessage appointmentMessage = null;

    public static Class mallActivityClass = null;
    public static Class alternateActivityClass = null;

    /**
     * Returns null until the main-process branch of onCreate runs, and in non-main processes.
     */
    public static MyApplication getInstance2() {
        return instance2;
    }

    /**
     * The computed value is kept once it is non-null; a null result is not stored, so the
     * computation repeats on the next call.
     */
    public static String getChannelId() {
        if (MyApplication.channelId == null) {
            MyApplication.channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());
        }
        return MyApplication.channelId;
    }

    /**
     * Returns a boxed Long, so callers comparing it with a primitive must handle the null returned
     * when logged out.
     */
    public static Long getCurrentUserId() {
        return currentUser == null ? null : currentUser.getUserId();
    }

    /**
     * These getters read preferences directly rather than currentUser, so they return whatever was
     * last stored; logout2 clears only currentUser and the cache store and leaves these
     * preferences as they were.
     */
    public static String getToken() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getUserPhone() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getUserNickname() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getUserAvatar() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getRongToken() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getUserSex() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static long getLastLoginTime() {
        return Prefs.getLong(StringDecoder.decode(""));
    }

    /**
     * Unboxes its argument, so passing null throws.
     */
    public static void saveUserId(Long l) {
        Prefs.putLong(StringDecoder.decode(""), l.longValue());
    }

    public static String getLoginTimestamp() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static void saveToken(String accessToken) {
        Prefs.putString(StringDecoder.decode(""), accessToken);
    }

    /**
     * From LoadingActivity itself this finishes it and then ends the whole process through
     * exitApp. From any other activity it sets a preference flag and starts LoadingActivity with
     * an extra; CLEAR_TOP with SINGLE_TOP reuses an existing LoadingActivity in the task and
     * clears the activities above it, and the caller is finished afterwards.
     */
    public static void restartToLoading(Activity curActivity) {
        if (curActivity instanceof LoadingActivity) {
            curActivity.finish();
            exitApp(curActivity);
        } else {
            Prefs.putBoolean(StringDecoder.decode(""), true);
            Intent intent = new Intent(curActivity, LoadingActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            curActivity.startActivity(intent);
            curActivity.finish();
        }
    }

    public static String getCurrentUserName() {
        return currentUser == null ? null : currentUser.getUserName();
    }

    /**
     * If currentUser is null, the NullPointerException from reading its token is thrown inside the
     * try block and only logged, so no connection attempt is made.
     */
    public static void connectRongIM() {
        try {
            RongIM.connect(currentUser.getRongToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onSuccess(Object userId) {
                    // The callback delivers the user id as an Object, and it is cast to String
                    // before the listeners are wired.
                    onConnectedUser((String) userId);
                }

                // The receive, connection-status and unread-count listeners are registered here,
                // only after a successful connect, so a failed connect leaves none of them in
                // place.
                public void onConnectedUser(String userId) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                        @Override
                        public boolean onReceived(Message message, int left) {
                            // handled stays true only on the early return when
                            // ReceivedMessageFilter intercepts a message; every other path sets it
                            // to false before returning.
                            boolean handled = true;
                            // Messages with this object name are command messages; they go to
                            // CommandMessageHandler and get neither the flag, the helper nor the
                            // broadcast below.
                            if (TextUtils.equals(message.getObjectName(), StringDecoder.decode(""))) {
                                CommandMessageHandler.handle(message, (CommandMessage) message.getContent());
                                handled = false;
                            } else {
                                // The sender id is compared as text with the current user's
                                // numeric id, so messages echoed from this account skip the filter
                                // and the helper but still reach the broadcast below.
                                if (!TextUtils.equals(message.getSenderUserId(), "" + currentUser.getUserId().longValue())) {
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + message.getSenderUserId());
                                    // An intercepted message returns at once, so it sets no
                                    // preference flag, does not reach ChatMessageHelper and sends
                                    // no broadcast.
                                    if (ReceivedMessageFilter.shouldIntercept(message, left)) {
                                        return handled;
                                    }
                                    Prefs.putBoolean(StringDecoder.decode(""), true);
                                    ChatMessageHelper.handleReceivedMessage(message);
                                }
                                // Sent for every non-command message that was not intercepted,
                                // including the user's own, so receivers can refresh their views.
                                Intent intent = new Intent(StringDecoder.decode(""));
                                getInstance2().sendBroadcast(intent);
                                handled = false;
                            }
                            return handled;
                        }
                    });
                    RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                            // Only the CONNECTED state is acted on; every other status change is
                            // ignored.
                            if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                AudioPlayer.getInstance().onConnected();
                            }
                        }
                    });
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                        @Override
                        public void onCountChanged(int count) {
                            // Stores the unread count for private conversations, then refreshes
                            // the conversation popup so it shows the new count.
                            Prefs.putInt(StringDecoder.decode(""), count);
                            ConversationPopupManager.refresh(ConversationPopupManager.instance);
                        }
                    }, Conversation.ConversationType.PRIVATE);
                    // A stored flag asks for a one-time notice in the customer service conversation
                    String noticeKey = StringDecoder.decode("");
                    // Type 1 inserts a notice, type 2 inserts a notice and pins the conversation,
                    // and any other value inserts nothing; in every case the key is then removed,
                    // so each stored flag produces at most one notice.
                    if (Prefs.contains(noticeKey)) {
                        int noticeType = Prefs.getInt(noticeKey);
                        if (noticeType == 1) {
                            InformationNotificationMessage notice = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), StringDecoder.decode(""), notice, null);
                        } else if (noticeType == 2) {
                            InformationNotificationMessage notice = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), StringDecoder.decode(""), notice, null);
                            RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE,
                                    StringDecoder.decode(""), true, null);
                        }
                        Prefs.remove(noticeKey);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the connection, including a missing user, is
            // logged here instead of reaching the caller.
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
    }

    /**
     * Without a logged-in user holding a non-empty IM token this does nothing at all: no connect,
     * no listeners, no user info provider and no templates. The behaviour listeners below are set
     * straight after the connect call and do not wait for its callback.
     */
    public static void initRongListeners() {
        if (currentUser != null && currentUser.getRongToken() != null && currentUser.getRongToken().length() > 0) {
            connectRongIM();
            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                @Override
                public boolean onMessageLinkClick(Context context, String url) {
                    boolean isAppUrl = false;
                    // Only links with one of two prefixes and a fixed ending are handled, and the
                    // method returns true for them whatever happens next; any other link returns
                    // false.
                    if ((url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""))) && url.endsWith(StringDecoder.decode(""))) {
                        isAppUrl = true;
                        // The local file name is a fixed prefix plus the text after the last
                        // separator. When the separator occurs at index k, substring(k + 1) keeps
                        // everything after it; when it is absent, lastIndexOf gives -1 and
                        // substring(0) keeps the whole URL.
                        String searchString = StringDecoder.decode("") + url.substring(url.lastIndexOf(StringDecoder.decode("")) + 1);
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), searchString);
                        // An already downloaded file is launched if its package is installed;
                        // otherwise it is installed only when the archive checks as valid. A file
                        // that fails both checks does nothing, yet the link still counts as
                        // handled.
                        if (AppUtils.fileExists(file)) {
                            String packagename = AppUtils.getArchivePackageName(context, file.getPath());
                            if (!TextUtils.isEmpty(packagename) && AppUtils.isPackageInstalled(context, packagename)) {
                                AppUtils.launchApp(context, packagename);
                                AppUtils.removeFromWhitelist(packagename);
                            } else if (AppUtils.isArchiveValid(context, file.getPath())) {
                                AppUtils.installApk(context, Uri.fromFile(file));
                                AppUtils.addToWhitelist(packagename);
                            }
                        } else if (NetworkUtils.isNetworkAvailable(context)) {
                            AppUtils.enqueueDownload(context, url, file.getName());
                            AppUtils.addToBlacklist(file.getName());
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return isAppUrl;
                }

                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    return false;
                }

                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    // Ids at or below 10000 and ids that do not parse as numbers return false
                    // without opening a profile; for example "10000" returns false while "10001"
                    // continues.
                    boolean isCorrect = false;
                    try {
                        if (Long.parseLong(userInfo.getUserId()) <= 10000L) {
                            return isCorrect;
                        }
                    } catch (Exception e) {
                        return isCorrect;
                    }
                    Intent homeintent = new Intent();
                    // The user's own portrait opens MeHomeActivity. Any other user's id is stored
                    // in preferences before OthersHomeActivity is started, and true is returned in
                    // both cases.
                    if (Long.parseLong(userInfo.getUserId()) == currentUser.getUserId()) {
                        homeintent.setClass(context, MeHomeActivity.class);
                        homeintent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(homeintent);
                    } else {
                        Prefs.putLong(StringDecoder.decode(""), Long.parseLong(userInfo.getUserId()));
                        homeintent.setClass(context, OthersHomeActivity.class);
                        homeintent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(homeintent);
                    }
                    return true;
                }

                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }

                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    // Text and rich-content messages hand their extra payload to
                    // ChatMessageHelper, whose result becomes the return value; image and voice
                    // messages return false at once, and their getExtra results are discarded.
                    MessageContent content = message.getContent();
                    String notificationPayload = null;
                    boolean needsUpdate = false;
                    if (content instanceof TextMessage) {
                        notificationPayload = ((TextMessage) content).getExtra();
                    } else if (content instanceof ImageMessage) {
                        ((ImageMessage) content).getExtra();
                        return false;
                    } else if (content instanceof VoiceMessage) {
                        ((VoiceMessage) content).getExtra();
                        return false;
                    } else if (content instanceof RichContentMessage) {
                        notificationPayload = ((RichContentMessage) content).getExtra();
                    }
                    // A null or empty payload leaves needsUpdate false, so the click is not
                    // claimed.
                    if (notificationPayload != null && notificationPayload.length() > 0) {
                        needsUpdate = ChatMessageHelper.handleNotificationPayload(context, notificationPayload, message);
                    }
                    return needsUpdate;
                }
            });
            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                @Override
                public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                    return false;
                }

                @Override
                public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                    // Uses the same id rules as the portrait click in the conversation screen: ids
                    // at or below 10000 and unparsable ids return false.
                    boolean bool = false;
                    try {
                        if (Long.parseLong(s) <= 10000L) {
                            return bool;
                        }
                    } catch (Exception e) {
                        return bool;
                    }
                    Intent homeintent = new Intent();
                    if (Long.parseLong(s) == currentUser.getUserId()) {
                        homeintent.setClass(context, MeHomeActivity.class);
                        // Unlike the conversation-screen handler, these launches also add
                        // FLAG_ACTIVITY_NEW_TASK.
                        homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(homeintent);
                    } else {
                        Prefs.putLong(StringDecoder.decode(""), Long.parseLong(s));
                        homeintent.setClass(context, OthersHomeActivity.class);
                        homeintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(homeintent);
                    }
                    return true;
                }

                @Override
                public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                    return false;
                }

                @Override
                public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                    return false;
                }
            });
            // Lookup order is: the current user, built fresh from currentUser; then the memory
            // cache; then the local database, whose hit is copied into the memory cache; then a
            // blocking network request whose result is saved to both. When the response lacks the
            // result key, null is returned and nothing is cached, so the next call for that id
            // tries the network again.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    UserInfo userInfo = null;
                    if (getCurrentUserId() != null && ("" + getCurrentUserId()).equals(userId)) {
                        userInfo = new UserInfo("" + currentUser.getUserId(), currentUser.getNickname(), Uri.parse(currentUser.getAvatarUrl()));
                    } else if (userInfoCache.containsKey(userId)) {
                        userInfo = userInfoCache.get(userId);
                    } else if ((userInfo = UserInfoDao.getUserInfo(userId)) != null) {
                        userInfoCache.put(userId, userInfo);
                    } else {
                        HttpHelper frameHttpHelper = new HttpHelper();
                        Request frameRequest = RequestBuilder.buildStringOrDefaultRequest(userId);
                        // postForm runs on the thread that asked for the user info and waits for
                        // the response before continuing.
                        JSONObject jsonObjectUserInfo = frameHttpHelper.postForm(frameRequest.getIdentifier(), frameRequest.getHeaders()).getJson();
                        if (jsonObjectUserInfo != null && !jsonObjectUserInfo.isNull(StringDecoder.decode(""))) {
                            JSONObject result = jsonObjectUserInfo.optJSONObject(StringDecoder.decode(""));
                            String portraitStr = result.optString(StringDecoder.decode(""));
                            String nickName = result.optString(StringDecoder.decode(""));
                            userInfo = new UserInfo(userId, nickName, Uri.parse(portraitStr));
                            UserInfoDao.saveUserInfo(userInfo);
                            userInfoCache.put(userId, userInfo);
                        }
                    }
                    return userInfo;
                }
            }, true);
            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {
                    // The message returned by MessageLimiter is the one that gets sent, so the
                    // limiter can change or replace the outgoing message.
                    return MessageLimiter.applyLimit(message);
                }

                @Override
                public boolean onSent(Message msg, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    // Runs after each send attempt; the error code is not examined, so the fetch
                    // happens for failed sends too.
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    ChatMessageHelper.fetchRecentMessages(msg);
                    return true;
                }
            });
            // The message templates and the conversation template are registered only on this
            // path, so they are absent when the guard above fails.
            RongIM.registerMessageTemplate(new ExtendedTextMessageProvider());
            RongIM.registerMessageTemplate(new RichContentMessageProvider());
            RongContext.getInstance().registerConversationTemplate(new ConversationTemplate());
        }
    }

    /**
     * currentUser and userConfig are stored together as one UserSaveData object, matching the
     * UserSaveData that onCreate loads at startup.
     */
    public static void saveUserData() {
        UserSaveData data = new UserSaveData();
        data.user = MyApplication.currentUser;
        data.config = MyApplication.userConfig;
        CacheStore.save(StringDecoder.decode(""), data);
    }

    /**
     * The local user is cleared and the cache overwritten before the IM logout. A failure in the
     * IM logout or in CallHelper.release is only logged, so the local state still counts as logged
     * out.
     */
    public static void logout2() {
        MyApplication.currentUser = null;
        CacheStore.save(StringDecoder.decode(""), new UserSaveData());
        try {
            RongIM.getInstance().logout();
            CallHelper.release();
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex is installed right after the base context is attached and before the lifecycle
        // hook, so classes outside the first dex can be loaded by the code that follows.
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
        AppLifecycleHelper.onAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Computed before the process check, so these paths are set in every process.
        externalFilesDir = getExternalFilesDir(null) + StringDecoder.decode("");
        externalDataDir = getExternalFilesDir(null) + StringDecoder.decode("");
        externalTempDir = getExternalFilesDir(null) + StringDecoder.decode("");
        String currentProcessName = getCurrentProcessName(getApplicationContext());
        // getCurrentProcessName can return null, and then equals is false and the whole
        // main-process setup is skipped, including setting instance2 and restoring the user.
        if (getApplicationInfo().packageName.equals(currentProcessName)) {
            long start = System.currentTimeMillis();
            // The startup time is stored as a string and is also used to log how long main-process
            // startup took.
            Prefs.putString(StringDecoder.decode(""), start + "");
            instance2 = this;
            // A cache miss leaves currentUser null and userConfig at its default instance.
            UserSaveData cachedData = (UserSaveData) new CacheStore<>().load(StringDecoder.decode(""));
            if (cachedData != null) {
                currentUser = cachedData.user;
                userConfig = cachedData.config;
                if (userConfig == null) {
                    userConfig = new UserDataConfig();
                }
            }
            // The device and drawable tables are built before initStoredConfigs starts the server
            // bootstrap, and the broadcasts and service start are sent last.
            initDeviceInfo();
            initCategoryIcons();
            initCategoryIconsAlt();
            initCategoryIconsPressed();
            initCategoryPics();
            initCategoryPicsSmall();
            initStoredConfigs();
            long end = System.currentTimeMillis();
            Logger.log(StringDecoder.decode(""), (end - start) + "");
            sendWelcomeBroadcast();
            sendDailyBroadcast();
            startBackService();
        }
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + currentProcessName);
        // IM and push are started in the main process and in one other named process; other
        // processes skip them.
        if (getApplicationInfo().packageName.equals(currentProcessName) || StringDecoder.decode("").equals(currentProcessName)) {
            RongPushClient.registerMiPush(this, StringDecoder.decode(""), StringDecoder.decode(""));
            RongPushClient.registerHWPush(this);
            RongIM.init(this);
            // Replace the default extension module with the app's own
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            if (moduleList != null) {
                for (IExtensionModule module : moduleList) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    RongExtensionManager.getInstance().registerExtensionModule(new ExtensionModule());
                }
            }
            // currentUser is assigned only in the main-process branch above, so the IM wiring runs
            // only there and only for a restored user.
            if (currentUser != null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                initRongListeners();
            }
        }
        // Called in every process, whatever the process name.
        AppLifecycleHelper.onAppCreate(this);
    }

    /**
     * Finds the entry in the running-process list whose pid matches this process and returns its
     * name; returns null when the ActivityManager is unavailable or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int mPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ContextCompat.getSystemService(context, ActivityManager.class);
        if (mActivityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == mPid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Expects a JSON object holding an array of entries, each with a name and a list of strings.
     * An entry named N with a two-string list yields N mapped to a two-element array, and a later
     * entry with the same name replaces an earlier one. On any failure the error is logged and an
     * empty map is cached and returned.
     */
    public static HashMap<String, String[]> loadCategoryMapFromAssets() {
        if (preloadedStringArrays != null) {
            return preloadedStringArrays;
        }
        try {
            InputStream inputStream = MyApplication.getInstance2().getAssets().open(StringDecoder.decode(""));
            String data = FileMover.readStream(inputStream);
            JSONObject json = new JSONObject(data);
            HashMap<String, String[]> map = new HashMap<>();
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
                String[] categoryTags = new String[jsonArray.length()];
                for (int j = 0; j < jsonArray.length(); j++) {
                    categoryTags[j] = jsonArray.optString(j);
                }
                map.put(jsonObject.optString(StringDecoder.decode("")), categoryTags);
            }
            preloadedStringArrays = map;
            return preloadedStringArrays;
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            preloadedStringArrays = new HashMap<>();
            return preloadedStringArrays;
        }
    }

    /**
     * Same parsing as loadCategoryMapFromAssets but with the asset name supplied by the caller and
     * nothing memoised here; a failure returns a new empty map without logging.
     */
    public static HashMap<String, String[]> loadAssetStringArrayMap(String assetFile) {
        try {
            InputStream inputStream = MyApplication.getInstance2().getAssets().open(assetFile);
            String data = FileMover.readStream(inputStream);
            JSONObject json = new JSONObject(data);
            HashMap<String, String[]> map = new HashMap<>();
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
                String[] categoryTags = new String[jsonArray.length()];
                for (int j = 0; j < jsonArray.length(); j++) {
                    categoryTags[j] = jsonArray.optString(j);
                }
                map.put(jsonObject.optString(StringDecoder.decode("")), categoryTags);
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Same parsing as loadAssetStringArrayMap and the same silent empty-map result on failure;
     * getSecondAssetMap memoises its result.
     */
    public static HashMap<String, String[]> loadAssetCategoryMap(String assetFile) {
        try {
            InputStream inputStream = MyApplication.getInstance2().getAssets().open(assetFile);
            String data = FileMover.readStream(inputStream);
            JSONObject json = new JSONObject(data);
            HashMap<String, String[]> map = new HashMap<>();
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
                String[] categoryTags = new String[jsonArray.length()];
                for (int j = 0; j < jsonArray.length(); j++) {
                    categoryTags[j] = jsonArray.optString(j);
                }
                map.put(jsonObject.optString(StringDecoder.decode("")), categoryTags);
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * The list accepts duplicates; removeActivity removes only the first matching entry.
     */
    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * poll removes each activity from the head before finishing it, so the loop ends even if an
     * activity never calls removeActivity; activities already finishing are skipped.
     */
    public static void finishAllActivities() {
        while (activityStack.size() != 0) {
            Activity activity = activityStack.poll();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Tears down in order: exit analytics for a logged-in user, the conversation popup, a
     * preference flag, every tracked activity, the IM connection, the analytics kill hook and the
     * lifecycle hook. killProcess comes last because no code after it runs.
     */
    public static void exitApp(Context context) {
        if (currentUser != null) {
            Analytics.reportExit(currentUser, analyticsEnabled);
        }
        ConversationPopupManager.dismiss(ConversationPopupManager.instance);
        ConversationPopupManager.instance = null;
        Prefs.putBoolean(StringDecoder.decode(""), false);
        finishAllActivities();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        RongIM.getInstance().disconnect();
        MobclickAgent.onKillProcess(context);
        AppLifecycleHelper.onAppExit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Compares exact classes, so subclasses of these four activities are finished as well; the
     * finished activities stay in the list until removeActivity is called for them.
     */
    public static void finishExceptMainActivities() {
        for (Activity tmp : activityStack) {
            if (tmp.getClass() != NearbyActivity.class &&
                    tmp.getClass() != DateListActivity.class &&
                    tmp.getClass() != HomeActivity.class &&
                    tmp.getClass() != MineActivity.class) {
                tmp.finish();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM for a collection after the framework callback; it releases no app
        // caches.
        System.gc();
    }

    public static void setJumpMall(JumpMall jumpMall) {
        MyApplication.jumpMall = jumpMall;
        CacheStore.save(StringDecoder.decode(""), jumpMall);
    }

    /**
     * Width and height are swapped when needed so screenWidth is always the shorter side; a 1920
     * by 1080 landscape display gives screenWidth 1080 and screenHeight 1920.
     */
    private void initDeviceInfo() {
        ScreenInfo screenInfo = new ScreenInfo();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenInfo.density = dm.density;
        WindowManager wm = (WindowManager) ContextCompat.getSystemService(MyApplication.this, WindowManager.class);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (width < height) {
            screenInfo.screenWidth = width;
            screenInfo.screenHeight = height;
        } else {
            screenInfo.screenWidth = height;
            screenInfo.screenHeight = width;
        }
        Logger.log("", StringDecoder.decode("") + width + StringDecoder.decode("") + height + "  " + dm.density);
        TelephonyManager tm = (TelephonyManager) ContextCompat.getSystemService(MyApplication.this, TelephonyManager.class);
        try {
            // A null telephony device id, or a SecurityException from a missing permission, falls
            // back to getDeviceUniqueId; after the exception subscriberId is left unset.
            screenInfo.deviceId = tm.getDeviceId() != null ? tm.getDeviceId() : getDeviceUniqueId();
            screenInfo.subscriberId = tm.getSubscriberId();
        } catch (SecurityException e) {
            screenInfo.deviceId = getDeviceUniqueId();
        }
        screenInfo.maxBitmapSize = BitmapUtils.getInfo();
        deviceInfo = screenInfo;
    }

    /**
     * Concatenates the brand, manufacturer and serial build fields and returns their hash, so the
     * same device yields the same value while those fields stay unchanged.
     */
    public static String getDeviceUniqueId() {
        String SERIAL = Build.SERIAL;
        String deviceId = Build.BRAND + Build.MANUFACTURER + SERIAL;
        return HashUtils.hash(deviceId);
    }

    /**
     * Keys run from 0 to 11 and from 13 to 17, 17 entries in all; there is no key 12, so a lookup
     * of 12 returns null.
     */
    private void initCategoryIcons() {
        HashMap<Integer, Integer> categoryPics = new HashMap<>();
        categoryPics.put(0, R.drawable.icon_custom);
        categoryPics.put(1, R.drawable.icon_dining);
        categoryPics.put(2, R.drawable.icon_movie);
        categoryPics.put(3, R.drawable.icon_ktv);
        categoryPics.put(4, R.drawable.icon_sport);
        categoryPics.put(5, R.drawable.icon_game);
        categoryPics.put(6, R.drawable.icon_bar);
        categoryPics.put(7, R.drawable.icon_travel);
        categoryPics.put(8, R.drawable.icon_savor);
        categoryPics.put(9, R.drawable.icon_show);
        categoryPics.put(10, R.drawable.icon_study);
        categoryPics.put(11, R.drawable.icon_skill);
        categoryPics.put(13, R.drawable.icon_shopping);
        categoryPics.put(14, R.drawable.icon_play);
        categoryPics.put(15, R.drawable.icon_holiday);
        categoryPics.put(16, R.drawable.icon_beauty_health);
        categoryPics.put(17, R.drawable.icon_adventure);
        MyApplication.categoryIcons = categoryPics;
    }

    /**
     * Holds the same entries as categoryIcons in a separate map instance, so changing one map
     * leaves the other untouched.
     */
    private void initCategoryIconsAlt() {
        HashMap<Integer, Integer> categoryPics = new HashMap<>();
        categoryPics.put(0, R.drawable.icon_custom);
        categoryPics.put(1, R.drawable.icon_dining);
        categoryPics.put(2, R.drawable.icon_movie);
        categoryPics.put(3, R.drawable.icon_ktv);
        categoryPics.put(4, R.drawable.icon_sport);
        categoryPics.put(5, R.drawable.icon_game);
        categoryPics.put(6, R.drawable.icon_bar);
        categoryPics.put(7, R.drawable.icon_travel);
        categoryPics.put(8, R.drawable.icon_savor);
        categoryPics.put(9, R.drawable.icon_show);
        categoryPics.put(10, R.drawable.icon_study);
        categoryPics.put(11, R.drawable.icon_skill);
        categoryPics.put(13, R.drawable.icon_shopping);
        categoryPics.put(14, R.drawable.icon_play);
        categoryPics.put(15, R.drawable.icon_holiday);
        categoryPics.put(16, R.drawable.icon_beauty_health);
        categoryPics.put(17, R.drawable.icon_adventure);
        MyApplication.categoryIconsAlt = categoryPics;
    }

    /**
     * Keys 0 to 11 map to pressed button drawables, while 13 to 17 map to a different drawable
     * family; key 12 is absent here as well.
     */
    private void initCategoryIconsPressed() {
        HashMap<Integer, Integer> categoryPics = new HashMap<>();
        categoryPics.put(0, R.drawable.btn_class_icon_custom_pressed);
        categoryPics.put(1, R.drawable.btn_class_icon_dining_pressed);
        categoryPics.put(2, R.drawable.btn_class_icon_movie_pressed);
        categoryPics.put(3, R.drawable.btn_class_icon_ktv_pressed);
        categoryPics.put(4, R.drawable.btn_class_icon_sport_pressed);
        categoryPics.put(5, R.drawable.btn_class_icon_game_pressed);
        categoryPics.put(6, R.drawable.btn_class_icon_bar_pressed);
        categoryPics.put(7, R.drawable.btn_class_icon_travel_pressed);
        categoryPics.put(8, R.drawable.btn_class_icon_savor_pressed);
        categoryPics.put(9, R.drawable.btn_class_icon_show_pressed);
        categoryPics.put(10, R.drawable.btn_class_icon_study_pressed);
        categoryPics.put(11, R.drawable.btn_class_icon_skill_pressed);
        categoryPics.put(13, R.drawable.icon_state_date_shopping);
        categoryPics.put(14, R.drawable.icon_state_date_play);
        categoryPics.put(15, R.drawable.icon_state_date_holiday);
        categoryPics.put(16, R.drawable.icon_state_date_beauty_health);
        categoryPics.put(17, R.drawable.icon_state_date_adventure);
        MyApplication.categoryIconsPressed = categoryPics;
    }

    private void initCategoryPics() {
        HashMap<Integer, Integer> categoryPics = new HashMap<>();
        categoryPics.put(0, R.drawable.pic_custom1);
        categoryPics.put(1, R.drawable.pic_dining);
        categoryPics.put(2, R.drawable.pic_movie);
        categoryPics.put(3, R.drawable.pic_ktv);
        categoryPics.put(4, R.drawable.pic_sport);
        categoryPics.put(5, R.drawable.pic_game);
        categoryPics.put(6, R.drawable.pic_bar);
        categoryPics.put(7, R.drawable.pic_travel);
        categoryPics.put(8, R.drawable.pic_savor);
        categoryPics.put(9, R.drawable.pic_show);
        categoryPics.put(10, R.drawable.pic_study);
        categoryPics.put(11, R.drawable.pic_skill);
        categoryPics.put(13, R.drawable.pic_shopping);
        categoryPics.put(14, R.drawable.pic_play);
        categoryPics.put(15, R.drawable.pic_holiday);
        categoryPics.put(16, R.drawable.pic_beauty_health);
        categoryPics.put(17, R.drawable.pic_adventure);
        MyApplication.categoryPics = categoryPics;
    }

    /**
     * Holds only keys 0 to 2, so any other number returns null.
     */
    private void initCategoryPicsSmall() {
        HashMap<Integer, Integer> categoryIcons = new HashMap<>();
        categoryIcons.put(0, R.drawable.pic_custom1);
        categoryIcons.put(1, R.drawable.pic_custom2);
        categoryIcons.put(2, R.drawable.pic_custom3);
        MyApplication.categoryPicsSmall = categoryIcons;
    }

    /**
     * A cached value replaces the AppConstants or AgentConfig setting, and a new instance is
     * created, only when it is non-empty; start2 runs in every case, after any cached values have
     * been applied.
     */
    private void initStoredConfigs() {
        String description = ServerBootstrap.loadCachedUrl();
        String countryCode = ServerBootstrap.loadCachedKey();
        if (!TextUtils.isEmpty(description)) {
            AppConstants.baseVariant = description;
            AppConstants.instance = new AppConstants();
        }
        if (!TextUtils.isEmpty(countryCode)) {
            AgentConfig.agentInfo = countryCode;
            AgentConfig.instance = new AgentConfig();
        }
        ServerBootstrap.start2();
    }

    /**
     * An explicit broadcast to Receiver, sent only while a user is logged in.
     */
    public void sendWelcomeBroadcast() {
        if (currentUser != null) {
            Intent intent = new Intent(getInstance2(), Receiver.class);
            intent.setAction(StringDecoder.decode(""));
            getInstance2().sendBroadcast(intent);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public void sendDailyBroadcast() {
        // Defaults to true, so the broadcast is sent unless the preference was explicitly set to
        // false.
        if (Prefs.getBoolean(StringDecoder.decode(""), true)) {
            Intent intent = new Intent(getInstance2(), Receiver.class);
            intent.setAction(StringDecoder.decode(""));
            getInstance2().sendBroadcast(intent);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public void startBackService() {
        // Defaults to false, so the service is started unless the preference was explicitly set to
        // true.
        if (!Prefs.getBoolean(StringDecoder.decode(""), false)) {
            Intent intent = new Intent(this, MyBackService.class);
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startService(intent);
        }
    }

    /**
     * Returns 100 when the package info cannot be read.
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True for user type 0 or a VIP level above 0. Unlike hasPaidMembership this dereferences
     * currentUser directly, so it throws when nobody is logged in.
     */
    public static boolean isSpecialUser() {
        return (currentUser.getUserType() != null && currentUser.getUserType().intValue() == 0) || (currentUser.getVipLevel() != null && currentUser.getVipLevel().intValue() > 0);
    }

    public static boolean hasPaidMembership() {
        return currentUser != null && currentUser.getVipLevel() != null && currentUser.getVipLevel().intValue() > 0;
    }

    /**
     * False when userConfig is null, as with every userConfig check below.
     */
    public static boolean isConfigDefault() {
        return userConfig != null && userConfig.getStatus() == 0;
    }

    public static boolean isConfigLocked() {
        return userConfig != null && userConfig.isLocked();
    }

    /** The current user's id as text, null when nobody is logged in. */
    public static String getSessionUserId() {
        return currentUser == null ? null : "" + currentUser.getUserId();
    }

    public static String getAccountId() {
        return "" + Prefs.getLong(StringDecoder.decode(""));
    }

    public static String getAccountName() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getAppVersion() {
        return getInstance2().getVersionName();
    }

    /** The location LoadingActivity stores from the location service. */
    public static String getLatitude() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getLongitude() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    public static String getCity() {
        return Prefs.getString(StringDecoder.decode(""));
    }

    /** Asks the location service for one fix and stores it like LoadingActivity does. */
    public static void startLocation() {
        final com.tencent.a.a.e sdk = com.tencent.a.a.e.a((Context) getInstance2());
        com.tencent.a.a.g request = com.tencent.a.a.g.a();
        request.a(0L);
        request.a(3);
        sdk.a(request, new com.tencent.a.a.d() {
            @Override
            public void a(String httpUrl, int errorCode, String errMsg) {
            }

            @Override
            public void a(com.tencent.a.a.c msg, int errCode, String errMsg) {
                // Values are stored only when the reported code is zero; with any other code the
                // previously stored strings remain.
                if (errCode == 0) {
                    Prefs.putString(StringDecoder.decode(""), "" + msg.b());
                    Prefs.putString(StringDecoder.decode(""), "" + msg.c());
                }
                // Runs on every callback of this kind, whatever the code, passing the listener
                // itself back to the same object.
                sdk.a(this);
            }
        });
    }

    /** After login or profile completion: connects IM and starts the account services. */
    public static void initSession() {
        // Each step checks its own precondition: without an IM token initRongListeners does
        // nothing, and without a user no welcome broadcast is sent.
        initRongListeners();
        getInstance2().sendWelcomeBroadcast();
    }

    public static boolean isForeground() {
        // The app counts as foreground only when the reported state equals 1.
        return AlarmReceiver.getForegroundState(getInstance2(), getInstance2().getPackageName()) == 1;
    }

    public static boolean isVip() {
        // True when either the membership level or the flag in settingsHolder says so.
        return hasPaidMembership() || settingsHolder.isVip();
    }

    public static boolean isPrivilegedUser() {
        // Delegates to isSpecialUser and shares its need for a logged-in user.
        return isSpecialUser();
    }

    public static boolean isGiftHidden() {
        return userConfig != null && userConfig.isPayHidden();
    }

    public static boolean isPresentEnabled() {
        // Also true when userConfig is null, because isGiftHidden then returns false.
        return !isGiftHidden();
    }

    public static boolean isGiftEnabled() {
        // A gift limit of zero or less, or a missing config, disables gifts.
        return userConfig != null && userConfig.getGiftLimit() > 0;
    }

    /** Whether gifts may be bought with the second balance. */
    public static boolean isFcoinGiftAllowed() {
        // Any non-zero prompt mode allows it.
        return userConfig != null && userConfig.getGiftPromptMode() != 0;
    }

    public static boolean isMiniProgramEnabled() {
        return userConfig != null && userConfig.getMiniProgramList() != null;
    }

    public static boolean isPushEnabled() {
        // Unboxes notifyEnabled, so it throws if that field was set to null.
        return notifyEnabled;
    }

    public static boolean isSecondaryAudience() {
        return hasPaidMembership();
    }

    public static boolean isVoiceCallEnabled() {
        return userConfig != null && userConfig.isMemberCallEnabled();
    }

    /** Stores new balances (null = unchanged) and saves the user. */
    public static void updateBalance(Double coins, Double diamonds) {
        // Does nothing when logged out; when both arguments are null the user is still saved
        // unchanged.
        if (currentUser == null) {
            return;
        }
        if (coins != null) {
            currentUser.setCoins(coins);
        }
        if (diamonds != null) {
            currentUser.setDiamonds(diamonds);
        }
        saveUserData();
    }

    public static void saveLocation(Double latitude, Double longitude) {
        // Null and NaN values are skipped, leaving the old coordinate. currentUser must be
        // non-null here, and the user is saved even when nothing changed.
        if (latitude != null && !Double.isNaN(latitude)) {
            currentUser.setLatitude(latitude);
        }
        if (longitude != null && !Double.isNaN(longitude)) {
            currentUser.setLongitude(longitude);
        }
        saveUserData();
    }
}
