/*
 * Hosts the nearby-users screen: a single-page ViewPager holding one NearbyFragment, a bottom bar,
 * and dialogs for daily sign-in, choosing a location, a nearby date's details and paid voice
 * calls. The list adapter and the date dialog are given the handler field, whose message cases
 * carry out user actions such as greeting, chatting, calling, opening a date or applying to it.
 * Those cases send network requests through RequestBuilder, each with an integer tag. onResponse
 * then switches on that tag and updates shared fields such as targetUser, appointment and agora,
 * along with preferences and chat state. The pager is built only when message 50 runs, after the
 * login check in onCreate and the intent and location checks in initData.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.FreshFeelDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.LocationDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics2;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 新鲜事
 */

public class NearbyActivity extends BaseWithRedActivity {
    /**
     * Holds one page only; initPager attaches its adapter when message 50 runs.
     */
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Page list read by pagerAdapter. initFragments rebuilds it, so it is null before message 50
     * and has one entry after it.
     */
    private List<Fragment> fragments;
    /**
     * The only page. Message cases 28 and 30 reach into its adapter and list view and check for
     * null, because it exists only after message 50.
     */
    private NearbyFragment nearbyFragment;
    /**
     * Created anew for every message 32 and filled by bindAppointment when the tag 222 reply
     * arrives, so that reply relies on this field already being set.
     */
    private FreshFeelDialog freshFeelDialog;
    /**
     * User that the latest list action refers to. Messages 32, 33, 34, 35 and 41 set it;
     * requestCall, sendGreet and the tag 331 reply read it later.
     */
    private User targetUser;
    /**
     * Date detail parsed from the tag 222 reply. Messages 456 and 789 do nothing while it is null,
     * and the tag 401 reply uses it to build the order message.
     */
    public AppointmentMessage appointment;
    /**
     * Preference value that checkAndOpenDate reads for the current appointment id. The tag 401
     * reply compares it again to decide whether to clear that entry.
     */
    private String pendingKey;
    /**
     * Call channel data from a tag 331 or tag 110 reply; it is passed to ChatSingleCallActivity
     * when a call succeeds.
     */
    private Agora agora;
    /**
     * Per-conversation state map from ChatMessageHelper. Message 34 reads it to choose between
     * greeting and chatting, and sendGreet's success callback creates it when none is stored.
     */
    private ConcurrentHashMap<String, Object> cacheMap;
    /**
     * Backing list handed to NearbyAdapter through buildAdapter.
     */
    PageList<User> userPage = new PageList<User>();

    /**
     * Sign-in result dialog, created in initData before any tag 88 reply can fill it.
     */
    private SignDialog signView;
    private Sign sign;
    private LocationDialog loginDialog;
    private boolean fromIntent;
    /**
     * City data looked up in the second asset map. Entries 0 and 1 are both written to
     * preferences, so it needs at least two elements.
     */
    private String[] cityInfo;
    /**
     * Key handed to NearbyFragment and its adapter; message 51 also looks it up in a CacheStore.
     */
    private String cacheKey = StringDecoder.decode("");
    private CacheStore<ConcurrentHashMap<String, Object>> pageCache = new CacheStore<ConcurrentHashMap<String, Object>>();
    /**
     * Row index of the last greet or voice tap; it stays -1 until message 34 or 41 sets it. The
     * tag 118 reply stores it as a string in preferences.
     */
    private int clickedPosition = -1;
    /**
     * Time of the last tap that message 34 accepted, used for its 1500 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Starts at 1 and is set to 0 when the location dialog is shown.
     */
    private int dialogState = 1;
    /**
     * Start of the current window for isWithinInterval.
     */
    private long lastCheckTime = 0;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };

    /**
     * Asks the server for mini program launch data when the feature is on. The tag 301 reply
     * carries the app id, user name and path that onResponse passes to the WeChat SDK.
     */
    public void openMiniProgram() {
        if (MyApplication.isMiniProgramEnabled()) {
            RequestBuilder.buildIntTripleRequest(PayActivity1.resolvePayCode(2), 1, MyApplication.userConfig.getMiniProgramParam()).send(getSelf(), 301, StringDecoder.decode(""));
        }
    }

    /**
     * The confirm action depends on sourceType: 1 starts the call through requestCall with payType
     * as its key and 0 as its value, 2 opens RechargeVoiceActivity, and any other value only
     * closes the dialog. Message 41 picks 1 when the balance covers the call price and 2
     * otherwise.
     */
    private void showPayDialog(final int sourceType, final int payType) {
        final PayDialog dialog = new PayDialog(this.getSelf(), sourceType);
        dialog.setOnChoiceListener(new PayDialog.OnChoiceListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (sourceType) {
                    case 1:
                        requestCall(payType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        NearbyActivity.this.startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 聊天在线语音呼叫
    private void requestCall(int key, int keyValue) {
        // Returns silently, with no toast, when calling is unavailable or the signaling service is
        // missing or reports anything but 1 for online. Otherwise it shows the loading dialog and
        // sends the tag 331 request for targetUser, which message 41 sets beforehand.
        if (!CallHelper.isAvailable()) {
            return;
        }
        if (SignalingService.signalingApi == null || SignalingService.signalingApi.isOnline() != 1) {
            return;
        }

        showLoadingDialog(StringDecoder.decode(""));
        long receiveId = targetUser.getUserId().longValue();
        RequestBuilder.buildLongIntIntRequest(receiveId, key, keyValue)
                .send(getSelf(), 331, StringDecoder.decode(""));
    }

    /**
     * Throttle used by message 41. It returns true while fewer than interval ms have passed since
     * the last accepted call, and only a false result moves the window start. With interval 1000,
     * a tap at time T returns false and stores T; a tap at T+400 returns true and leaves T; a tap
     * at T+1200 returns false and stores T+1200. Math.abs makes a clock set backwards count by
     * distance too.
     */
    private boolean isWithinInterval(int interval) {
        boolean flag = false;
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastCheckTime) < interval) {
            flag = true;
        } else {
            lastCheckTime = current;
            flag = false;
        }
        return flag;
    }

    /**
     * Without a logged-in user it hands off to ActivityJumper for this activity and finishes at
     * once. Otherwise the layout is set before initViews looks up the pager and bottom bar, and
     * initData then decides when the pager gets built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityJumper.startActivityIfLoggedIn(getSelf(), NearbyActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_nearby_main);
        initViews();
        initData();
        Analytics2.init();
    }

    /**
     * Opens GainCouponActivity only when that class reports a cached coupon; message 50 runs it
     * right after the pager is built.
     */
    private void openCouponIfAvailable() {
        if (GainCouponActivity.hasCouponCache()) {
            startActivity2(GainCouponActivity.class);
        }
    }

    /**
     * Requests the avatar data (tag 111) and creates the sign-in dialog first. The pager is built
     * through message 50 right away when the intent flag is set or a location is known. The
     * location dialog appears when both longitude and latitude are empty, or when the city is
     * empty. For example, an empty latitude with a longitude and city set still posts 50, but an
     * empty city shows the dialog unless the flag is set.
     */
    private void initData() {
        RequestBuilder.buildAvatarRequest().send(getSelf(), 111);
        signView = new SignDialog(R.style.Dialog, this);
        fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(""), false);

        if (fromIntent) {
            // sendToTarget only queues the message, so initFragments and initPager run after
            // onCreate has returned, on the main thread.
            handler.obtainMessage(50).sendToTarget();
        } else if (TextUtils.isEmpty(MyApplication.getLongitude()) && TextUtils.isEmpty(MyApplication.getLatitude()) || TextUtils.isEmpty
                (MyApplication.getCity())) {
            showLoginDialog();
        } else {
            handler.obtainMessage(50).sendToTarget();
        }
    }

    /**
     * 弹出是否切换城市
     */
    private void showLoginDialog() {
        // Records the dialog state and starts a location fix before the choice dialog appears.
        dialogState = 0;
        MyApplication.startLocation();
        loginDialog = new LocationDialog(this, R.style.Dialog, StringDecoder.decode(""));
        // Only ACTION_UP of the back key is handled, so one press runs handleBackPress once.
        // Returning true consumes the event, which keeps the dialog's own back handling from
        // running.
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 android.view.KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackPress();
                    return true;
                }
                return false;
            }
        });
        loginDialog.setLocationListener(new LocationDialog.LocationDialogListener() {

            @Override
            public void onLocationSelected(String cityStr, String townStr) {
                if (cityStr.equals(StringDecoder.decode("")) || cityStr.equals(StringDecoder.decode(""))) {
                    cityInfo = MyApplication.getSecondAssetMap().get(townStr);
                    Prefs.putString(StringDecoder.decode(""), townStr);
                } else {
                    cityInfo = MyApplication.getSecondAssetMap().get(cityStr);
                    Prefs.putString(StringDecoder.decode(""), cityStr);
                }
                Prefs.putString(StringDecoder.decode(""), cityInfo[1]);
                Prefs.putString(StringDecoder.decode(""), cityInfo[0]);
                if (!townStr.endsWith(StringDecoder.decode(""))) {
                    townStr += StringDecoder.decode("");
                }
                Prefs.putString(StringDecoder.decode(""), townStr);
                Prefs.putString(StringDecoder.decode(""), "");
                Prefs.putString(StringDecoder.decode(""), townStr);
                if (MyApplication.getCurrentUserId() != null) {
                    RequestBuilder.buildHeartbeatRequest().send(getSelf(), 666);
                }
                handler.obtainMessage(50).sendToTarget();
            }
        });
        loginDialog.show();
    }

    /**
     * Sends the sign-in request (tag 88) only when a user is logged in.
     */
    private void requestSignInfo() {
        if (MyApplication.currentUser != null) {
            RequestBuilder.buildSessionRequest().send(getSelf(), 88);
        }

    }

    /**
     * Two preference flags choose the update. When the second flag is set, message 28 is posted
     * with one list-update type and the rest is skipped. Otherwise the first flag may post 28 with
     * another type, the city tab is reselected on the bottom bar (binding, assigned in initViews),
     * and the sign-in request runs when shouldRequestSign allows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isBackHome = Prefs.getBoolean(StringDecoder.decode(""), false);
        boolean isRedActivity = Prefs.getBoolean(StringDecoder.decode(""), false);
        if (isRedActivity) {
            handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
        } else {
            if (isBackHome) {
                handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
            }
            binding.selectTab(binding.cityBtn);
            if (shouldRequestSign()) {
                requestSignInfo();
            }
        }
    }

    /**
     * True only for a logged-in user whose sex is 1, when the stored marker differs from today's
     * formatted date joined to the user id. With date D and user id 42 the marker is D42. The tag
     * 88 reply writes that same string on success or on code 2, so later resumes that day send no
     * request, while a new day or another user sends it again.
     */
    private Boolean shouldRequestSign() {
        return MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1
                && !(new SimpleDateFormat(StringDecoder.decode("")).format(new Date()) + MyApplication.currentUser.getUserId())
                .equals(Prefs.getString(StringDecoder.decode("")))
                ? true : false;
    }


    @Override
    public void onRedDotRefresh() {
    }

    /**
     * Shows the loading dialog and sends the greet request (tag 118) with the user id and sex as
     * strings; the reply then sends the chat message.
     */
    protected void sendGreetTo(User targetUser) {
        showLoadingDialog(null);
        RequestBuilder.buildStringPairTypedRequest(targetUser.getUserId() + "", targetUser.getSex() + "", 1)
                .send(getSelf(), 118, StringDecoder.decode(""));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles every RequestBuilder reply by the tag given when it was sent. Each branch checks a
     * status code in the JSON, treating 0 as success, and most other codes show the server's
     * message as a toast. Branches that follow a loading dialog dismiss it first.
     */
    @Override
    public void onResponse(ApiResponse response, int tag) {
        JSONObject respObj = response.getJson();
        switch (tag) {
            case 88:
                dismissLoadingDialog();
                // Code 0 means a new sign-in. The dialog is filled and shown, the settings flag is
                // set if it was not already, and the date marker that shouldRequestSign compares
                // against is stored.
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                    sign = JsonParser.parseSign(response.getJson());
                    showSign(sign);
                    signView.show();
                    if (!MyApplication.settingsHolder.isSigned()) {
                        MyApplication.settingsHolder.setSigned(true);
                    }

                    String dateString = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
                    // 签到成功以后写入本地，添加签到身份标识
                    Prefs.putString(StringDecoder.decode(""), dateString + MyApplication.currentUser.getUserId());
                } else if (response.getJson().optInt(StringDecoder.decode("")) == 2) {
                    // 已经签到
                    String dateString = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
                    Prefs.putString(StringDecoder.decode(""), dateString + MyApplication.currentUser.getUserId());
                    return;
                } else {
                    showToast2(response.getJson().optString(StringDecoder.decode("")));
                }
                break;
            case 118:
                dismissLoadingDialog();
                // On success the clicked position is stored before message 28 is posted, and
                // message 28 runs later from the queue to mark the row. Then the Greet in the
                // reply is sent as a chat message.
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    showToast2(StringDecoder.decode(""));
                    Prefs.putBoolean(StringDecoder.decode(""), true);
                    // 缓存打招呼的位置
                    Prefs.putString(StringDecoder.decode(""), clickedPosition + "");
                    handler.obtainMessage(28, StringDecoder.decode("")).sendToTarget();
                    Greet greet = JsonParser.parseGreet(response.getJson());
                    sendGreet(greet);
                    Analytics2.trackGreetSent();
                } else {
                    showToast2(respObj.optString(StringDecoder.decode("")));
                }
                break;
            case 111:
                // Stores the returned string only when the code is 0 and the string is non-empty;
                // any other result overwrites the stored value with an empty string.
                if (response.getJson().optInt(StringDecoder.decode("")) == 0
                        && !TextUtils.isEmpty(response.getJson().optString(StringDecoder.decode("")))) {
                    Prefs.putString(StringDecoder.decode(""), response.getJson().optString(StringDecoder.decode("")));
                } else {
                    Prefs.putString(StringDecoder.decode(""), "");
                }
                break;
            case 110:
                // Reply to the follow-up request that the tag 331 branch sends after a nonzero
                // code. It only parses channel data into agora and logs the channel id.
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    agora = JsonParser.parseAgoraWithId(response.getJson());
                    int voiceChannelId = agora.getChannelId();
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + voiceChannelId);
                }
                break;
            case 331:
                dismissLoadingDialog();
                // Code 0 with a success flag of 1 opens the call screen, unless the parsed caller
                // and callee ids match, which stops with a toast. A flag other than 1 only records
                // a failed call. Apart from that early return, the balance is refreshed whenever
                // the reply has that field. A nonzero code shows a toast and sends the tag 110
                // request.
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    int isSuccess = respObj.optInt(StringDecoder.decode(""));
                    if (isSuccess == 1) {
                        Analytics2.trackCallSuccess();
                        agora = JsonParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agora.getFromId(), agora.getToId())) {
                            showToast2(StringDecoder.decode(""));
                            return;
                        }
                        // Marks the call state on targetUser before it is passed to
                        // ChatSingleCallActivity along with agora, a false flag and 1002.
                        targetUser.setCallState(1);
                        startActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""), targetUser,
                                StringDecoder.decode(""), agora, StringDecoder.decode(""), false, StringDecoder.decode
                                        (""), Integer.valueOf(1002));
                    } else {
                        Analytics2.trackCallFailed();
                        showToast2(StringDecoder.decode(""));
                    }
                    if (!respObj.isNull(StringDecoder.decode(""))) {
                        // The first argument is null here, so only the second balance value is
                        // passed from this reply.
                        MyApplication.updateBalance(null, respObj.optDouble(StringDecoder.decode("")));
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                    RequestBuilder.buildConditionalRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .send(getSelf(), 110, StringDecoder.decode(""));
                }
                break;
            case 222:
                dismissLoadingDialog();
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    // Stops without binding when the logged-in user owns this date, so the dialog
                    // opened by message 32 stays unfilled; otherwise bindAppointment fills that
                    // dialog.
                    appointment = JsonParser.parseAppointmentMessage(response.getJson());
                    appointment.getPublishTime().longValue();
                    if (isLoggedIn() && appointment.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        return;
                    }
                    bindAppointment(appointment);
                } else {
                    showToast2(response.optString(StringDecoder.decode("")));
                }
                break;
            case 401:
                dismissLoadingDialog();
                // Reply to the date application sent by requestDateDetail. For non-VIP users the
                // local apply count goes up by one. Both balances are updated, and an order JSON
                // built from the appointment id, a returned id and the user's id is sent as a chat
                // message to the date's owner. That conversation then gets an unread count of 1
                // and a notification.
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    if (!MyApplication.isVip()) {
                        MyApplication.userConfig.setApplyCount(MyApplication.userConfig.getApplyCount() + 1);
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userConfig.getApplyCount());
                    }
                    MyApplication.updateBalance(respObj.optDouble(StringDecoder.decode("")), respObj.optDouble(StringDecoder.decode("")));
                    AnalyticsTracker.trackByLevel(0);
                    String type = StringDecoder.decode("");
                    String msgJson = JsonBuilder.buildOrderJson(StringDecoder.decode(""), appointment.getId().longValue(), Long.parseLong(respObj
                            .optString(StringDecoder.decode(""))), MyApplication.currentUser.getUserId().longValue(), StringDecoder.decode(""));
                    ChatMessageHelper.sendTextMessage(type, appointment.getUser().getUserId() + "", msgJson, null, 0);
                    ChatMessageHelper.initUnreadCount(appointment.getUser().getUserId() + "", 1);
                    ChatMessageHelper.notifyByType(appointment.getUser().getUserId() + "");
                    Analytics2.trackDateLoaded();
                    // pendingKey was read in checkAndOpenDate; when it matches, the
                    // per-appointment preference is cleared by writing null.
                    if (TextUtils.equals(pendingKey, StringDecoder.decode(""))) {
                        Prefs.putString(StringDecoder.decode("") + appointment.getId(), null);
                    }
                    showToast2(StringDecoder.decode(""));
                } else {
                    showToast2(respObj.optString(StringDecoder.decode("")));
                }
                break;
            case 301:
                if (respObj.optInt(StringDecoder.decode("")) == 0) {
                    String appId = respObj.optString(StringDecoder.decode(""));
                    String userName = respObj.optString(StringDecoder.decode(""));
                    String path = respObj.optString(StringDecoder.decode(""));

                    // Launches only when both the app id and the user name are non-empty; the path
                    // may be empty. An IWXAPI is created for the returned app id and the release
                    // build of the mini program is requested.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getSelf(), appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName; // 填小程序原始id
                        req.path = path;// 拉起小程序页面的可带参路径
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                }
                break;
            case 666:
                // Reply to the heartbeat sent after a location choice; the branch only dismisses
                // the loading dialog.
                dismissLoadingDialog();
                if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fills the sign-in dialog by state. State -1 shows the day count, points and tip. State 0
     * shows the day count and tip but hides points. Any other state hides count and tip and shows
     * points plus an ad image loaded from the sign's URL. The day count is cast to int before its
     * suffix is added.
     */
    protected void showSign(Sign sign) {
        if (sign.getState() == -1) {
            signView.signCountLayout.setVisibility(View.VISIBLE);
            signView.pointsText.setVisibility(View.VISIBLE);
            signView.signCountText.setText((int) sign.getSignDays() + StringDecoder.decode(""));
            signView.pointsText.setText(sign.getPoints() + "");
            signView.signTipView.setVisibility(View.VISIBLE);
            signView.adImage.setVisibility(View.GONE);
        } else if (sign.getState() == 0) {
            signView.signCountLayout.setVisibility(View.VISIBLE);
            signView.pointsText.setVisibility(View.GONE);
            signView.signCountText.setText((int) sign.getSignDays() + StringDecoder.decode(""));
            signView.signTipView.setVisibility(View.VISIBLE);
            signView.adImage.setVisibility(View.GONE);
        } else {
            signView.signCountLayout.setVisibility(View.GONE);
            signView.pointsText.setVisibility(View.VISIBLE);
            signView.pointsText.setText(sign.getPoints() + "");
            signView.signTipView.setVisibility(View.GONE);
            signView.adImage.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
            loader.display(signView.adImage, 300);
        }
    }

    /**
     * Sends the greet text with its extra to targetUser over RongIM, or shows a toast and stops
     * when the client is not connected. On success the local conversation state is created or
     * updated with level, sex, the greet count and a flag, and the unread count is set to 1. Then
     * the two latest messages are fetched, and when there is at most one, the conversation entry
     * is removed. A null level, sex or count is stored as a fixed default string.
     */
    protected void sendGreet(final Greet greet) {
        final Integer unreadCount = greet.getCount();
        String sendingContent = greet.getContent();
        TextMessage msg = TextMessage.obtain(sendingContent);
        msg.setExtra(greet.getExtra());
        if (!RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            showToast2(StringDecoder.decode(""));
            return;
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", msg,
                null, null, new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Integer messageId) {
                        // These callbacks run after sendGreet has returned, so they read the
                        // targetUser field as it is then, not as it was at the call.
                        cacheMap = ChatMessageHelper.getConversationState(targetUser.getUserId() + "");
                        if (cacheMap == null) {
                            cacheMap = new ConcurrentHashMap<String, Object>();
                            cacheMap.put(StringDecoder.decode(""), targetUser.getLevel() == null ? StringDecoder.decode("") : targetUser
                                    .getLevel() + "");
                            cacheMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            cacheMap.put(StringDecoder.decode(""), unreadCount == null ? StringDecoder.decode("") : unreadCount + "");
                            cacheMap.put(StringDecoder.decode(""), true);
                            cacheMap.put(StringDecoder.decode(""), targetUser.getSex() == null ? StringDecoder.decode("") : targetUser
                                    .getSex() + "");
                            ChatMessageHelper.saveConversationMap(targetUser.getUserId() + "", cacheMap);
                        } else {
                            ChatMessageHelper.saveConversationState(targetUser.getUserId() + "", null,
                                    unreadCount == null ? StringDecoder.decode("") : unreadCount + "", true,
                                    targetUser.getLevel() == null ? StringDecoder.decode("") : targetUser.getLevel() + "",
                                    targetUser.getSex() == null ? StringDecoder.decode("") : targetUser.getSex() + "", null, null, null);
                        }
                        ChatMessageHelper.initUnreadCount(targetUser.getUserId() + "",
                                1);
                        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetUser.getUserId()
                                + "", 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                            @Override
                            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                                if (messages != null && messages.size() > 1) {
                                    // 有回复
                                } else {
                                    // runOnUiThread makes the removal run on the main thread,
                                    // whatever thread delivers this callback.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                                    targetUser.getUserId() + "", null);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {

                    }
                }, null);
    }

    /**
     * Fills the dialog created by message 32: the avatar URL after its protocol is normalized, the
     * name, the VIP icon when the flag is above 0, the woman badge drawables for sex 0 and the man
     * ones otherwise, age, address, theme and remark. Distance is divided by 1000 before the
     * pattern and unit suffix, so 2500 becomes 2.5. Time types 1 to 5 each add their own suffix to
     * the weekday date, type 0 uses a second format, and any other type leaves the time text
     * untouched.
     */
    private void bindAppointment(AppointmentMessage appointment) {
        freshFeelDialog.applyButton.setTag(StringDecoder.decode(""));
        freshFeelDialog.avatarView.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(appointment.getUser().getHeadUrl())));
        freshFeelDialog.nameText.setText(appointment.getUser().getNickName());
        if (appointment.getUser().getVipFlag() > 0) {
            freshFeelDialog.vipIcon.setVisibility(View.VISIBLE);
        } else {
            freshFeelDialog.vipIcon.setVisibility(View.GONE);
        }
        if (appointment.getUser().getSex() == 0) {
            freshFeelDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            freshFeelDialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            freshFeelDialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            freshFeelDialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }
        freshFeelDialog.ageText.setText(appointment.getUser().getAge() + "");
        String dfDecimal = new DecimalFormat(StringDecoder.decode("")).format(appointment
                .getUser().getDistance().doubleValue() / 1000.0);
        freshFeelDialog.distanceText.setText(dfDecimal + StringDecoder.decode(""));
        freshFeelDialog.addressText.setText(appointment.getAddress() + "");
        freshFeelDialog.themeText.setText(appointment.getTheme()
                + "");
        String format1 = DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode(""), null);
        int type = appointment.getTimeType();
        if (type == 1) {
            freshFeelDialog.timeText.setText(format1 + StringDecoder.decode(""));
        } else if (type == 2) {
            freshFeelDialog.timeText.setText(format1 + StringDecoder.decode(""));
        } else if (type == 3) {
            freshFeelDialog.timeText.setText(format1 + StringDecoder.decode(""));
        } else if (type == 4) {
            freshFeelDialog.timeText.setText(format1 + StringDecoder.decode(""));
        } else if (type == 5) {
            freshFeelDialog.timeText.setText(format1 + StringDecoder.decode(""));
        } else if (type == 0) {
            freshFeelDialog.timeText.setText(DateUtils.formatWithWeekday(appointment.getDateTime(), StringDecoder.decode(""), StringDecoder.decode("")));
        }
        freshFeelDialog.remarkText.setText(appointment
                .getRemark() + "");
        // 0表示未申请，1表示已申请
        if (appointment.getApplyStatus().intValue() == 1) {
            // An applied date gets the other background and a button that cannot be clicked; any
            // other status keeps it clickable.
            freshFeelDialog.applyButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            freshFeelDialog.applyButton.setClickable(false);
            freshFeelDialog.applyButton.setText(StringDecoder.decode(""));
        } else {
            freshFeelDialog.applyButton.setBackgroundResource(R.drawable.nearby_btn_bg);
            freshFeelDialog.applyButton.setClickable(true);
            freshFeelDialog.applyButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    protected void onDestroy() {
        // Reads the flag with a default of true and writes false, so after destroy it reads false
        // even if it was never set.
        if (Prefs.getBoolean(StringDecoder.decode(""), true)) {
            Prefs.putBoolean(StringDecoder.decode(""), false);
        }
        super.onDestroy();
    }

    /**
     * Wires the bottom bar; a tab click posts message 30, which scrolls the list to the top and
     * refreshes it.
     */
    void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.nearby_viewpager);
        binding = new MainBottomBar(this, findViewById(R.id.yh_bottom));
        binding.setOnTabClickListener(new MainBottomBar.OnTabClickListener() {
            @Override
            public void onTabClick() {
                handler.obtainMessage(30).sendToTarget();
            }
        });
    }

    /**
     * Builds a new list holding one NearbyFragment each time message 50 runs; the fragment shares
     * userPage and cacheKey with its adapter.
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        nearbyFragment = new NearbyFragment(buildAdapter(userPage, cacheKey), cacheKey);
        fragments.add(nearbyFragment);
    }

    /**
     * The anonymous adapter reads the fragments field on every call, so initFragments has to fill
     * it first, which message 50 does.
     */
    private void initPager() {
        pagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments.get(pos);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Empty and without a super call, so nothing is written to outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The adapter receives this activity's handler, which lets it post list actions to
     * handleMessage.
     */
    private PageListAdapter<User> buildAdapter(PageList<User> userPage, String cacheKey) {
        return new NearbyAdapter(getSelf(), userPage, cacheKey, handler);
    }

    /**
     * Every key that reaches here goes to handleBackPress and is reported as handled, whatever its
     * key code.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        handleBackPress();
        return true;
    }

    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void goLogin() {
        ActivityJumper.startActivityLoginWithReturn(getSelf(), LoginEnterActivity.class);
    }

    /**
     * Created with the activity on the main thread, so every case runs there. Cases 28, 30, 50 and
     * 51 are posted from this activity; the list adapter and the date dialog also receive this
     * handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 28: {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    // msg.obj carries a type string that decides whether the stored row gets greet
                    // status 2 or chat status 1. The row index comes from preferences and is used
                    // only when the adapter's list has that index, and the stored index is removed
                    // in every case so no later message reuses it. For example, index 3 with 10
                    // users updates user 3, while index 12 updates nothing.
                    String type = (String) msg.obj;
                    String position = Prefs.getString(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), "");
                    if (!TextUtils.isEmpty(position) && nearbyFragment != null && nearbyFragment.adapter != null
                            && nearbyFragment.adapter.getPageList() != null) {
                        int pos = Integer.parseInt(position);
                        Vector<User> users = nearbyFragment.adapter.getPageList().getItems();
                        if (users != null && users.size() > pos) {
                            User user = users.get(pos);
                            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                                user.setGreetStatus(2);
                            } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                                user.setChatStatus(1);
                            }
                            users.set(pos, user);
                            nearbyFragment.adapter.getPageList().setList(users);
                            nearbyFragment.adapter.notifyDataSetChanged();
                        }
                    }
                    Prefs.remove(StringDecoder.decode(""));
                    break;
                }
                case 50:
                    // Builds the pager only now, after the login and location checks; the coupon
                    // screen opens afterwards if a coupon is cached.
                    initFragments();
                    initPager();
                    openCouponIfAvailable();
                    break;
                case 30:
                    // A list scrolled past its first row has its scroll stopped and jumps to the
                    // top before the refresh; at the top only the refresh runs.
                    if (nearbyFragment != null && nearbyFragment.listView != null) {
                        if (nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                            CommonUtils.stopListScroll(nearbyFragment.listView);
                            nearbyFragment.listView.setSelectionFromTop(0, 0);
                        }
                        nearbyFragment.listView.startRefresh();
                    }
                    break;
                case 32: {
                    // 查看新鲜哒详情
                    AnalyticsTracker.trackTaskEvents();
                    // msg.obj is the tapped User with a date id. That id is written to preferences
                    // and read back as the detail request's id, along with the current
                    // coordinates. The dialog is shown before the tag 222 reply fills it.
                    targetUser = (User) msg.obj;
                    freshFeelDialog = new FreshFeelDialog(
                            NearbyActivity.this,
                            R.style.Dialog, handler);
                    long appointmentId = targetUser.getDateId().longValue();
                    Prefs.putLong(StringDecoder.decode(""),
                            appointmentId);
                    RequestBuilder.buildDetailRequest(Prefs.getLong(StringDecoder.decode("")),
                            MyApplication.getLongitude(), MyApplication.getLatitude(), 5,
                            true).send(getSelf(), 222, StringDecoder.decode(""));
                    freshFeelDialog.show();
                    showLoadingDialog(StringDecoder.decode(""));
                    break;
                }
                case 456: {
                    // 新鲜哒点击详情
                    if (appointment != null) {
                        // The date and owner ids go through preferences rather than intent extras;
                        // the intent carries only the CLEAR_TOP flag.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                        Prefs.putLong(StringDecoder.decode(""),
                                appointment.getId().longValue());
                        Prefs.putLong(StringDecoder.decode(""),
                                appointment.getUser().getUserId().longValue());
                        Prefs.putString(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        startActivity(intent);
                    }
                    break;
                }
                case 35:
                    // msg.obj is the User and arg1 its row. Two flags are reset and the row is
                    // stored before the avatar screen opens with the user as an extra.
                    if (!isLoggedIn()) {
                        goLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    int postion = msg.arg1;
                    Prefs.putBoolean(StringDecoder.decode(""), false);
                    Prefs.putBoolean(StringDecoder.decode(""),
                            false);
                    Prefs.putString(StringDecoder.decode(""),
                            postion + "");
                    Intent avatarIntent = new Intent(NearbyActivity.this,
                            HeadImageDetailActivity.class);
                    avatarIntent.putExtra(StringDecoder.decode(""), targetUser);
                    startActivity(avatarIntent);
                    break;
                case 34: {
                    // 打招呼、文本聊天
                    if (!isLoggedIn()) {
                        goLogin();
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastClickTime) > 1500L) {
                        lastClickTime = currentTime;
                        targetUser = (User) msg.obj;
                        //存储clickedPosition
                        clickedPosition = msg.arg1;
                        cacheMap = ChatMessageHelper
                                .getConversationState(targetUser.getUserId() + "");
                        // The greet request goes out only when both the cached conversation value
                        // (or its default, when the map is missing or the value is empty) and the
                        // user's greet status match fixed values. Any other combination opens a
                        // private chat, which needs a connected IM client.
                        String key = null;
                        if (cacheMap != null) {
                            key = (String) cacheMap.get(StringDecoder.decode(""));
                            if (TextUtils.isEmpty(key)) {
                                key = StringDecoder.decode("");
                            }
                        } else {
                            key = StringDecoder.decode("");
                        }
                        if (TextUtils.equals(key, StringDecoder.decode(""))
                                && TextUtils.equals(targetUser.getGreetStatus() + "", StringDecoder.decode(""))) {
                            AnalyticsTracker.trackHomeEvents();
                            sendGreetTo(targetUser);
                        } else {
                            if (!RongIM.getInstance().getCurrentConnectionStatus()
                                    .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                showToast2(StringDecoder.decode(""));
                                return;
                            }
                            RongIM.getInstance().startPrivateChat(getSelf(),
                                    targetUser.getUserId() + "", targetUser.getNickName());
                        }
                    }
                    break;
                }
                case 33: {
                    // Opens a private chat with the user in msg.obj right away, after the login
                    // and connection checks.
                    if (!isLoggedIn()) {
                        goLogin();
                        return;
                    }
                    targetUser = (User) msg.obj;
                    if (!RongIM.getInstance().getCurrentConnectionStatus()
                            .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        showToast2(StringDecoder.decode(""));
                        return;
                    }
                    RongIM.getInstance().startPrivateChat(getSelf(),
                            targetUser.getUserId() + "", targetUser.getNickName());
                    break;
                }

                case 41:
                    //点击语音
                    if (!isWithinInterval(1000)) {
                        if (!isLoggedIn()) {
                            goLogin();
                            return;
                        }
                        targetUser = (User) msg.obj;
                        clickedPosition = msg.arg1;
                        if (CallHelper.isAvailable()) {
                            if (MyApplication.currentUser.getBalance() >= MyApplication.userConfig.getCallPrice()) {
                                showPayDialog(1, 1);
                            } else {
                                Analytics2.trackCallClick();
                                showPayDialog(2, 1);
                            }
                        } else {
                            showToast2(StringDecoder.decode(""));
                            return;
                        }
                    }
                    break;

                // Skipped entirely when LaunchMiniProActivity is already the top activity or when
                // a preference exists.
                case 51:
                    // 随机挑一个缓存的用户拉起小程序页
                    if (!TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), LaunchMiniProActivity.class.getCanonicalName())
                            && !Prefs.contains(StringDecoder.decode(""))) {
                        // A cached page list under cacheKey with items launches the screen with
                        // one random entry as an extra. A cached list that is empty launches
                        // nothing, because of the inner break. With no cached list the screen
                        // opens without an extra.
                        CacheStore store = new CacheStore<>();
                        if (store.get(cacheKey) != null
                                && ((PageList) store.get(cacheKey)).getList() != null) {
                            List list = ((PageList) store.get(cacheKey)).getList();
                            if (list != null && !list.isEmpty()) {
                                startActivityWithExtra(LaunchMiniProActivity.class, StringDecoder.decode(""),
                                        (Serializable) list.get(new Random().nextInt(list.size())));
                            }
                            break;
                        }
                        startActivity2(LaunchMiniProActivity.class);
                    }
                    break;

                case 789: {
                    // Applies to the loaded date through handleOpenAction after login; it does
                    // nothing until the tag 222 reply has set appointment.
                    if (!isLoggedIn()) {
                        goLogin();
                        return;
                    }
                    if (appointment != null) {
                        AnalyticsTracker.trackByTab(1);
                        handleOpenAction();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Refuses the user's own date and blacklisted owners with toasts first. Status 0 goes on to
     * checkAndOpenDate only when applyStatus is 0 and shows a toast when it is 1. Statuses 1, 2, 3
     * and 4 to 6 each show a toast, and any other status does nothing.
     */
    private void handleOpenAction() {
        int status = appointment.getStatus();
        int addToBlackList = appointment.getBlacklisted();
        if (appointment.getUser().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(StringDecoder.decode(""));
            return;
        } else if (addToBlackList == 1) {
            showToast2(StringDecoder.decode(""));
            return;
        }
        switch (status) {
            case 0:
                if (appointment.getApplyStatus().intValue() == 0) {
                    checkAndOpenDate();
                } else if (appointment.getApplyStatus().intValue() == 1) {
                    showToast2(StringDecoder.decode(""));
                }
                break;
            case 1:
                showToast2(StringDecoder.decode(""));
                break;
            case 2:
                showToast2(StringDecoder.decode(""));
                break;
            case 3:
                showToast2(StringDecoder.decode(""));
                break;
            case 4:
            case 5:
            case 6:
                showToast2(StringDecoder.decode(""));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the theme, owner id and date id in preferences, logs the local apply count against
     * its limit, and reads pendingKey for this date. VIP users, free dates with a cost of 0.0, and
     * dates whose pending value matches send the application through requestDateDetail. Everyone
     * else is sent to VipActivity with this class as an extra. The count and the limit are used
     * only in the log here.
     */
    protected void checkAndOpenDate() {
        Double cost = appointment.getCost();
        Prefs.putString(StringDecoder.decode(""), appointment.getTheme());
        Prefs.putLong(StringDecoder.decode(""),
                appointment.getUser().getUserId().longValue());
        Prefs.putLong(StringDecoder.decode(""), appointment.getId().longValue());
        int totalCount = MyApplication.userConfig.getApplyLimit();
        int currentCount = MyApplication.userConfig.getApplyCount();
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + currentCount + StringDecoder.decode("") + totalCount);
        pendingKey = Prefs.getString(StringDecoder.decode("") + appointment.getId());
        if (MyApplication.isVip()) {
            requestDateDetail();
        } else if (cost.doubleValue() == 0.0 || TextUtils.equals(pendingKey, StringDecoder.decode(""))) {
            requestDateDetail();
        } else {
            startActivityWithExtra(VipActivity.class,
                    StringDecoder.decode(""), NearbyActivity.class);
        }
    }

    /**
     * Shows the loading dialog and sends the application for appointment, with the other fields
     * null or 0; the reply arrives as tag 401.
     */
    private void requestDateDetail() {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildPublishRequest(Long.valueOf(appointment.getId().longValue()), null, null, null, 0L, 0).send(getSelf(),
                401, StringDecoder.decode(""));
    }

    /**
     * Runs only while a preference is absent and then sets it, so the schedule is set up once
     * until that preference is removed. One message 51 is queued for each mini program list entry,
     * i minutes apart, so three entries give delays of 0, 60000 and 120000 ms. Each message checks
     * the top activity and a preference again when it runs.
     */
    @Override
    public void onAppConfigLoaded() {
        if (MyApplication.isMiniProgramEnabled() && MyApplication.userConfig.getMiniProgramSwitch() != 0
                && MyApplication.userConfig.getMiniProgramList() != null
                && !Prefs.contains(StringDecoder.decode(""))) {
            Prefs.putBoolean(StringDecoder.decode(""), true);
            // 每分钟尝试拉起一次小程序页
            for (int i = 0; i < MyApplication.userConfig.getMiniProgramList().size(); i++) {
                handler.sendEmptyMessageDelayed(51, i * 1000 * 60);
            }
        }
    }
}
