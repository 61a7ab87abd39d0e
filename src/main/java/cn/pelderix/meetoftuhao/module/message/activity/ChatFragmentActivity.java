/*
 * Runs a one-to-one chat screen that hosts a ConversationFragment and decides which bottom panel
 * the user sees: the normal input, a VIP prompt, a free-chat offer, quick reply, answer options, a
 * gift prompt, a gift being offered, or a date reply or agreement bar. Lifecycle callbacks and
 * onMessageExtraChanged post message 11 to messageHandler, which reads the cached MessageExtra and
 * the per-user chat state from ChatMessageHelper and picks a panel through switchState. User taps
 * start network requests, and onResponse handles each by its request code. Each response updates
 * the saved chat state or the user's balances and then switches the panel or runs the decision
 * again. Failed sends and status reports are kept in Prefs under keys built from the current and
 * target user ids, and onResume resends them.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.listener.ChatEventListener;
import cn.pelderix.meetoftuhao.audio.AudioPlayer;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.control.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.control.MessageRecall;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.listener.DebouncedClickListener;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, ViewStub-inflate and list-item listener, so onClick, onInflate
 * and onItemClick switch on view or stub ids. It registers itself with AudioPlayer as the
 * ChatEventListener in onResume and removes itself in onPause, so those callbacks reach it only
 * while it is in the foreground.
 */
public class ChatFragmentActivity extends BaseActivity
        implements View.OnClickListener, ViewStub.OnInflateListener, AdapterView.OnItemClickListener, ChatEventListener {

    /**
     * Created lazily in handler case 11 and used there only to look up the MessageExtra whose id
     * arrived with the message.
     */
    private CacheStore<MessageExtra> messageCache;

    /**
     * Kept across onNewIntent, so initConversationFragment reuses the same fragment and clears its
     * old messages rather than building a new one.
     */
    private ConversationFragment conversationFragment = null;

    /**
     * Per-target state map from ChatMessageHelper.getChatState. It is fetched again before most
     * decisions because other code saves into it, and it may be null, in which case handler case
     * 11 puts an empty map in its place.
     */
    private ConcurrentHashMap<String, Object> chatState;

    /**
     * Set from isFreeStatus whenever a status string is read. When true, handler case 11 goes
     * straight to the chat panel for any message type that isSendAllowed permits.
     */
    private boolean isFree;

    /**
     * The id last delivered to handler case 11, the only place it is assigned. The gift-answer
     * response and the quick-reply callbacks use it as the CacheStore key when they update or
     * remove the handled message.
     */
    private String messageId;

    /**
     * Assigned only in handler case 11, from the cache entry for messageId, and null when no entry
     * exists. The option, gift, date and server-time paths read it later to get the content,
     * goods, date id, source and expiry.
     */
    private MessageExtra messageExtra;

    /**
     * The gift currently in view. It is set from a gift-list selection (handler case 12), from the
     * first item of a fetched list (response 201), from an offered gift (showAcceptGiftLayout and
     * response 204), and it is read when a gift is sent or answered.
     */
    private Goods goods;

    /**
     * The present chosen in the popup. It starts at the first item, changes on each list tap, is
     * reset to the first item on every reopen, and is cleared when the send request fails so no
     * stale present is posted.
     */
    private Present selectedPresent;

    /**
     * Greeting returned by response 101. The quick-reply tap sends its content and extra, so that
     * panel is shown only after this is set.
     */
    private Greet greeting;

    /**
     * Id of the chat partner, read from the intent data. It keys the Prefs entries and the
     * ChatMessageHelper state, and it is the RongIM target. Several requests run it through
     * Long.parseLong, so they expect it to be a numeric string.
     */
    public String targetUserId;

    /**
     * Title from the intent, or the last title saved in Prefs when the intent has no data. It is
     * also the fallback when onTitleChanged gets an empty title.
     */
    private String conversationTitle;

    /**
     * Starts true so the first onResume runs the panel decision. onCreate and onNewIntent clear it
     * when they send status request 100, whose response runs that decision itself, and onPause
     * sets it back for the next resume.
     */
    private boolean needsRefresh = true;

    /**
     * Built once by the first successful present-list response. Later opens reuse it and only
     * refresh the balance and selection.
     */
    private PopupWindow presentsPopup;

    /**
     * Cached popup height; 0 means it has not been measured yet, and showGiftPopup measures it on
     * the first show.
     */
    private int presentsPopupHeight;

    /**
     * Partner profile passed to the call screen. It is built from cached or fetched UserInfo, or
     * handed in by onUserUpdated, and response 331 refuses to start a call while it is null.
     */
    private User callUser;

    /**
     * True while handler case 3 waits for status response 200. That response clears it and only
     * then shows the VIP prompt for a status that does not allow chat.
     */
    private boolean waitingForRemote;

    /**
     * Set to 1 when the present-list response offers presents and to 0 when it does not.
     */
    private int presentSelectionMode = 0;

    /**
     * Whether the balance covers the selected gift's price, as computed in handler case 12. The
     * give button sends the gift when true and opens the recharge screen when false.
     */
    private boolean canGive;

    /**
     * Set when the free-chat bar is tapped. A successful status response 200 or 300 clears it and
     * adds one to the free-chat count used, so only a confirmed free chat is counted.
     */
    private boolean pendingFreeChat;

    /**
     * Bottom-panel containers, found once in bindViews. switchState and the apply*StateLayout
     * methods show and hide them so that one panel is visible at a time.
     */
    private LinearLayout replyDatePromptLayout;
    private LinearLayout agreeDatePromptLayout;
    private RelativeLayout optionGroupLayout;
    private RelativeLayout quickReplyLayout;
    private LinearLayout giftPromptLayout;
    private LinearLayout buyVipPromptLayout;
    private LinearLayout tempPromptLayout;
    private LinearLayout freeChatLayout;
    private LinearLayout bottomMenuLayout;
    private RelativeLayout giftButton;

    /**
     * balanceText belongs to the inflated gift panel and is null until giftStub is inflated; the
     * other texts here receive the prompt strings passed to switchState.
     */
    private TextView balanceText;
    private TextView giftPromptText;
    private TextView buyVipPromptText;
    private TextView freeChatPromptText;
    private TextView replyDatePromptText;
    private TextView agreeDatePromptText;
    private TextView tempPromptText;
    private TextView quickReplyText;
    private TextView optionHelloText;

    private RelativeLayout dateOperationLayout;
    private RelativeLayout bottomCoverLayout;
    private RelativeLayout commonBottomLayout;
    private RelativeLayout sayHelloLayout;

    private LinearLayout backLayout;
    private LinearLayout tipsLayout;

    private TextView reportText;
    private TextView rechargeHintText;
    private TextView acceptNameText;
    private TextView acceptCoinText;
    private TextView acceptDescText;

    private RelativeLayout acceptGiftLayout;

    /**
     * Gift-panel list and name view; giftListView is found only after giftStub is inflated.
     */
    private HorizontalListView giftListView;
    private TextView chatNameText;
    private SimpleDraweeView acceptGiftImage;
    /**
     * Stubs for the option group, gift list and offered-gift panels. Each is inflated at most
     * once, and onInflate records this in the matching *Inflated flag.
     */
    private ViewStub optionGroupStub, giftStub, acceptGiftStub;

    /**
     * Gift-panel buttons (cancel, give) and offered-gift buttons (decline, accept); all stay null
     * until their stub has been inflated.
     */
    private Button cancelGiftButton, giveGiftButton, acceptCancelButton, acceptConfirmButton;

    /**
     * Adapters are given messageHandler, and handler case 12 handles a gift choice.
     */
    private GiftAdapter giftAdapter;

    private PresentAdapter presentsAdapter;
    private LinearLayoutForListView optionListView;

    private ImageView tipsCloseImage;

    private RelativeLayout voiceCallButton;

    /**
     * Panel states for switchState. applyMainStateLayout, applyDateStateLayout and
     * applyChatStateLayout switch on the same numbers as literal case labels, so a value changed
     * here must be changed in those labels too.
     */
    private int stateNone = 0;
    private int stateChat = 1;
    private int stateGiftPrompt = 2;
    private int stateVipPrompt = 3;
    private int stateQuickReply = 4;
    private int stateOptions = 5;
    private int stateAcceptGift = 6;
    private int stateFreeChat = 7;
    private int stateReplyDate = 8;
    private int stateAgreeDate = 9;
    private int stateTempPrompt = 10;

    /**
     * Set by onInflate. They keep code from calling ViewStub.inflate a second time and show which
     * panel views exist yet.
     */
    private boolean optionGroupInflated = false;
    private boolean giftInflated = false;
    private boolean acceptGiftInflated = false;
    /**
     * Currency of the selected gift, set in handler case 12 to one of two fixed values. The give
     * button compares it to choose the free flag and the recharge screen.
     */
    String giftCurrency = "";

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every case here runs on the UI thread. Message 11 runs the panel decision, 12
     * updates the gift panel for a chosen item, 10 sends a chosen answer option, and 3 follows up
     * after the temp-prompt message.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached after the temp-prompt tap, which hands this handler and the value 3 to
                // ChatMessageHelper.sendTextMessage. It reloads the state and marks the current
                // service type as answered.
                case 3: {
                    waitingForRemote = false;
                    chatState = ChatMessageHelper.getChatState(targetUserId);
                    String status = (String) chatState.get(StringDecoder.decode(""));
                    ChatMessageHelper.saveTypeState(targetUserId, null, "" + messageExtra.getServiceType(), true);
                    // When the status check fails, it saves a new status, reports it with request
                    // 200 and sets waitingForRemote. The panel is then left as it is here and
                    // chosen when response 200 arrives.
                    if (!TextUtils.equals(status, StringDecoder.decode("")) || !TextUtils.equals(status, StringDecoder.decode(""))) {
                        ChatMessageHelper.saveTypeState(targetUserId, StringDecoder.decode(""), null, null);
                        waitingForRemote = true;
                        requestChatStatus(1, 200, null, true);
                    }
                    // With no report pending, it decides now: a VIP with one status, or anyone
                    // with the other status, chats; everyone else gets the temporary VIP prompt.
                    if (!waitingForRemote) {
                        if ((MyApplication.isVip() && TextUtils.equals(status, StringDecoder.decode("")))
                                || TextUtils.equals(status, StringDecoder.decode(""))) {
                            switchState(stateChat, null);
                        } else {
                            switchState(stateVipPrompt, MyApplication.userConfig.getTempVipPromptText());
                        }
                    }
                    break;
                }
                // Triggered by tapping an answer option. The option's reply is sent as text with
                // the message content as extra, in mode 1, so sendQuickReply's callback moves the
                // panel on and drops the options from the cached message.
                case 10: {
                    QuestionOption option = (QuestionOption) msg.obj;
                    sendQuickReply(option.getReply(), messageExtra.getContent(), 1);
                    ChatMessageHelper.notifyByType(targetUserId);
                    // Only messages with source 1 report the answer to the server (request 102)
                    // and record the analytics event.
                    if (messageExtra.getSource() == 1) {
                        RequestBuilder.buildParsedIdRequest(targetUserId,
                                        option.getId(), messageExtra.getQuestionId())
                                .executeWithTag(getSelf(), 102, StringDecoder.decode(""));
                        Analytics2.trackOptionAnswered();
                    }
                    break;
                }
                // Updates the gift panel for the chosen goods and touches its views, so it must
                // run only after giftStub is inflated. showGiftList inflates before posting, and
                // onResume posts only when giftInflated.
                case 12: {
                    goods = (Goods) msg.obj;
                    String sufix = null;
                    // A gift is a coin gift when its coin price is non-zero. A null balance counts
                    // as 0.0. For example, a coin price of 5.0 against 3 coins compares greater
                    // than zero, so the recharge hint shows and canGive becomes false; with 8
                    // coins the hint hides and canGive is true.
                    if (isCoinGift(goods.getCoinPrice(), goods.getDiamondPrice())) {
                        giftCurrency = StringDecoder.decode("");
                        sufix = CommonUtils.formatNumber(MyApplication.currentUser.getCoins()) + StringDecoder.decode("");
                        if (Double.compare(goods.getCoinPrice(), MyApplication.currentUser.getCoins() == null ? 0.0 : MyApplication.currentUser.getCoins().doubleValue()) > 0) {
                            rechargeHintText.setVisibility(View.VISIBLE);
                            giveGiftButton.setTag(StringDecoder.decode(""));
                            giveGiftButton.setText(StringDecoder.decode(""));
                            canGive = false;
                        } else {
                            rechargeHintText.setVisibility(View.GONE);
                            giveGiftButton.setTag(StringDecoder.decode(""));
                            giveGiftButton.setText(StringDecoder.decode(""));
                            canGive = true;
                        }
                    } else {
                        giftCurrency = StringDecoder.decode("");
                        sufix = CommonUtils.formatNumber(MyApplication.currentUser.getDiamonds()) + StringDecoder.decode("");
                        if (Double.compare(
                                goods.getDiamondPrice(), MyApplication.currentUser.getDiamonds() != null ? MyApplication.currentUser.getDiamonds().doubleValue() : 0.0) > 0) {
                            rechargeHintText.setVisibility(View.VISIBLE);
                            canGive = false;
                            giveGiftButton.setText(StringDecoder.decode(""));
                            giveGiftButton.setTag(StringDecoder.decode(""));
                        } else {
                            rechargeHintText.setVisibility(View.GONE);
                            giveGiftButton.setTag(StringDecoder.decode(""));
                            giveGiftButton.setText(StringDecoder.decode(""));
                            canGive = true;
                        }
                    }
                    // The balance line shows the formatted balance in the gift's own currency, so
                    // switching between a coin gift and a diamond gift changes both the number and
                    // its unit.
                    balanceText.setText(StringDecoder.decode("") + sufix);
                    break;
                }
                // Main decision path, posted by onMessageExtraChanged with a message id that may
                // be empty. It loads the chat state and the cached MessageExtra, then ends in
                // exactly one switchState call or a network request whose response switches later.
                case 11: {
                    String messageId = (String) msg.obj;
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetUserId);
                    ChatFragmentActivity.this.messageId = messageId;
                    Logger.log(StringDecoder.decode("") + targetUserId + StringDecoder.decode(""),
                            "" + messageId);
                    // Some later branches read chatState without a null check, so a missing state
                    // becomes an empty map and each lookup then returns null instead of throwing.
                    chatState = ChatMessageHelper.getChatState(targetUserId);
                    if (chatState == null) {
                        chatState = new ConcurrentHashMap<String, Object>();
                    }
                    String chatStatus = (String) chatState.get(StringDecoder.decode(""));
                    Boolean stateFlag = (Boolean) chatState.get(StringDecoder.decode(""));
                    String subStatus = (String) chatState.get(StringDecoder.decode(""));
                    String extraStatus = (String) chatState.get(StringDecoder.decode(""));
                    Logger.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + chatStatus
                                    + StringDecoder.decode("") + stateFlag + StringDecoder.decode("")
                                    + subStatus + StringDecoder.decode("") + extraStatus);
                    isFree = isFreeStatus(chatStatus);
                    if (messageCache == null) {
                        messageCache = new CacheStore<MessageExtra>();
                    }
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageId);
                    messageExtra = (MessageExtra) messageCache.get(messageId);
                    String type = null;
                    type = messageExtra != null ? messageExtra.getType() : null;
                    // Shortcut to the chat panel: the status is free or MessageLimiter allows the
                    // partner, and the message is not one of the five types that isSendAllowed
                    // blocks. A null extra counts as allowed.
                    if ((isFree || MessageLimiter.isWithinLimit(targetUserId)) && isSendAllowed(messageExtra, type)) {
                        switchState(stateChat, null);
                        break;
                    }
                    // With no cached message the panel depends on the saved flags alone. When the
                    // flag is set, the status and sub-status choose between the gift prompt, chat
                    // and the VIP prompt; otherwise one status or VIP with the other chats and the
                    // rest see the VIP prompt.
                    if (messageExtra == null) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        // The flag is a Boolean read from the map, so the null check keeps an
                        // absent entry from being unboxed.
                        if (stateFlag != null && stateFlag) {
                            if (TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                                if (TextUtils.equals(subStatus, StringDecoder.decode(""))) {
                                    switchState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                                } else if (TextUtils.equals(subStatus, StringDecoder.decode(""))) {
                                    if (MyApplication.isVip()) {
                                        switchState(stateChat, null);
                                    } else {
                                        switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                                    }
                                }
                            } else {
                                // The extra status is used only when the main status does not
                                // match. A matching extra status leads to the gift prompt even for
                                // VIP users.
                                if (!TextUtils.isEmpty(extraStatus)
                                        && TextUtils.equals(extraStatus, StringDecoder.decode(""))) {
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                    switchState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                                } else {
                                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                    if (MyApplication.isVip()
                                            || TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                                        switchState(stateChat, null);
                                    } else {
                                        switchState(stateVipPrompt,
                                                MyApplication.userConfig.getChatVipPromptText());
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.equals(chatStatus, StringDecoder.decode(""))
                                    || (MyApplication.isVip()
                                    && TextUtils
                                    .equals(chatStatus, StringDecoder.decode("")))) {
                                switchState(stateChat, null);
                            } else {
                                switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                            }
                        }
                        break;
                    }
                    // Message types are tested in order, and each branch decides the panel for one
                    // kind of system message. A type that matches none leaves the panel unchanged.
                    if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        JSONObject obj = null;
                        // Content that is not valid JSON leaves obj null, so a fixed default
                        // content is saved instead of a value read from the message.
                        try {
                            obj = new JSONObject(messageExtra.getContent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String content;
                        if (obj != null && !TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))) {
                            content = obj.optString(StringDecoder.decode(""));
                        } else {
                            content = StringDecoder.decode("");
                        }
                        ChatMessageHelper.saveChatState(targetUserId, null, content,
                                false, null, null, null, null, null);
                        // Options are shown while the cached message still has them.
                        // sendQuickReply mode 1 sets them to null after an answer, so a later pass
                        // falls to the VIP check.
                        if (messageExtra.getOptions() != null) {
                            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                            switchState(stateOptions, null);
                        } else {
                            if (MyApplication.isVip()) {
                                switchState(stateChat, null);
                            } else {
                                // Non-VIP users who already answered get the covered bottom
                                // (stateNone), not the VIP prompt; switchState may still turn this
                                // into chat if MessageLimiter has quota left.
                                Boolean answered = (Boolean) chatState.get(StringDecoder.decode(""));
                                if (answered != null && answered) {
                                    switchState(stateNone, null);
                                } else {
                                    switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                                }
                            }
                        }
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + messageExtra.getContent());
                        String amount = null;
                        // The amount is the message amount as an int, or a fixed default when
                        // either the content or the amount is missing. For example, an amount of
                        // 12.7 becomes "12".
                        if (messageExtra.getContent() != null && messageExtra.getAmount() != null) {
                            amount = "" + messageExtra.getAmount().intValue();
                        } else {
                            amount = StringDecoder.decode("");
                        }
                        if (MyApplication.isVip()) {
                            ChatMessageHelper.saveChatState(targetUserId, StringDecoder.decode(""),
                                    amount, true,
                                    null, null, null, null, null);
                            switchState(stateChat, null);
                        } else {
                            // When the amount matches the fixed value, the coin is claimed through
                            // request 101, whose response shows the greeting. Integer.parseInt
                            // throws NumberFormatException if that value is not numeric. Otherwise
                            // the amount is saved, the status is reported and the VIP prompt is
                            // shown.
                            if (TextUtils.equals(amount, StringDecoder.decode(""))) {
                                Logger.log(StringDecoder.decode(""),
                                        StringDecoder.decode(""));
                                requestCoinGive(Integer.parseInt(amount));
                            } else {
                                ChatMessageHelper.saveChatState(targetUserId, StringDecoder.decode(""), amount, true, null, null, null, null, null);
                                requestChatStatus(1, 200, null, true);
                                switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                            }
                        }
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // Expiry has to be checked against server time rather than the device
                        // clock, so the panel is chosen in response 204.
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        requestServerTime();
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // The date state is saved and reported only when the status is not already
                        // the matching one. Either way chat opens for that status or for VIP
                        // users, and others get the date VIP prompt.
                        if (!TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                            ChatMessageHelper.saveDateState(targetUserId, StringDecoder.decode(""),
                                    null, true, null);
                            requestChatStatus(1, 200, null, true);
                        }
                        if (TextUtils.equals(chatStatus, StringDecoder.decode("")) || MyApplication.isVip()) {
                            switchState(stateChat, null);
                        } else {
                            switchState(stateVipPrompt, MyApplication.userConfig.getDateVipPromptText());
                        }
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // Three outcomes: the chat flag set leads to chat or VIP, an explicit
                        // false answer leads to chat for free, VIP or privileged users, and a true
                        // answer shows the agree-date bar. With both entries null nothing is
                        // switched.
                        Boolean chatFlag = (Boolean) chatState.get(StringDecoder.decode(""));
                        Boolean answered = (Boolean) chatState.get(StringDecoder.decode(""));
                        if (chatFlag != null && chatFlag) {
                            if (MyApplication.isVip() && TextUtils.equals(chatStatus, StringDecoder.decode(""))
                                    || TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                                switchState(stateChat, null);
                            } else {
                                switchState(stateVipPrompt, MyApplication.userConfig.getDateVipPromptText());
                            }
                        } else if (answered != null && !answered) {
                            if (TextUtils.equals(chatStatus, StringDecoder.decode("")) || (MyApplication.isVip() && TextUtils.equals(chatStatus, StringDecoder.decode("")))
                                    || MyApplication.isPrivilegedUser()) {
                                switchState(stateChat, null);
                            } else {
                                switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                            }
                        } else {
                            if (answered != null && answered) {
                                switchState(stateAgreeDate, MyApplication.userConfig.getAgreeDatePromptText());
                            }
                        }
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        StringDecoder.decode("");
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // A reply-date prompt applies to one date. A date id of 0 becomes null,
                        // and if the saved date id differs, the state is reset to unanswered for
                        // the new id and the reply bar is shown again.
                        Boolean answered = (Boolean) chatState.get(StringDecoder.decode(""));
                        String savedDateId = (String) chatState.get(StringDecoder.decode(""));
                        String dateId = null;
                        if (messageExtra.getDateId() != 0L) dateId = "" + messageExtra.getDateId();
                        if (TextUtils.equals(savedDateId, dateId)) {
                            if (answered != null && answered) {
                                if ((MyApplication.isVip() && TextUtils.equals(chatStatus, StringDecoder.decode(""))) ||
                                        TextUtils.equals(chatStatus, StringDecoder.decode("")) || MyApplication.isPrivilegedUser()) {
                                    switchState(stateChat, null);
                                } else {
                                    switchState(stateVipPrompt, MyApplication.userConfig.getDateVipPromptText());
                                }
                            } else {
                                switchState(stateReplyDate, MyApplication.userConfig.getReplyDatePromptText());
                            }
                        } else {
                            ChatMessageHelper.saveDateState(targetUserId, null,
                                    false, false, dateId);
                            switchState(stateReplyDate, MyApplication.userConfig.getReplyDatePromptText());
                        }
                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // Same idea keyed by service type: a saved type equal to this message's
                        // type means the prompt was seen, and the answered flag chooses between
                        // chat or VIP and the temp prompt. A new type is saved as unanswered and
                        // shows the temp prompt.
                        Boolean answered = (Boolean) chatState.get(StringDecoder.decode(""));
                        String savedType = (String) chatState.get(StringDecoder.decode(""));
                        if (TextUtils.equals(savedType, "" + messageExtra.getServiceType())) {
                            if (answered) {
                                if ((MyApplication.isVip() && TextUtils.equals(chatStatus, StringDecoder.decode(""))) ||
                                        TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                                    switchState(stateChat, null);
                                } else {
                                    switchState(stateVipPrompt, MyApplication.userConfig.getTempVipPromptText());
                                }
                            } else {
                                switchState(stateTempPrompt, MyApplication.userConfig.getTempPromptText());
                            }
                        } else {
                            ChatMessageHelper.saveTypeState(targetUserId, StringDecoder.decode(""), "" + messageExtra.getServiceType(),
                                    false);
                            switchState(stateTempPrompt, MyApplication.userConfig.getTempPromptText());
                        }

                    } else if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
                        // Saves and reports a new status when the check fails, then chooses chat
                        // for VIP with one status or for anyone with the other, else the temporary
                        // VIP prompt.
                        if (!TextUtils.equals(chatStatus, StringDecoder.decode(""))
                                || !TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                            ChatMessageHelper.saveDateState(targetUserId, StringDecoder.decode(""), null, null,
                                    null);
                            requestChatStatus(1, 200, null, true);
                        }
                        if ((MyApplication.isVip() && TextUtils.equals(chatStatus, StringDecoder.decode(""))) ||
                                TextUtils.equals(chatStatus, StringDecoder.decode(""))) {
                            switchState(stateChat, null);
                        } else {
                            switchState(stateVipPrompt, MyApplication.userConfig.getTempVipPromptText());
                        }
                    }
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Only the first argument is read: a non-zero coin price means coins, and anything else means
     * diamonds. For example, (0.0, 20.0) returns false, so the gift is priced in diamonds.
     */
    private boolean isCoinGift(double freePresentNum, double paidPresentNum) {
        return freePresentNum != 0.0;
    }

    /**
     * The order matters. Views are bound before loadIntentArguments writes to them, targetUserId
     * is read before setInitialState and needsSessionRefresh use it, and the fragment is attached
     * before restoreStoredExtra marks the pending message as notified.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// 页面埋点统计
        AnalyticsTracker.trackCommentEvents();

        setContentView(R.layout.activity_test2_fragment);

        bindViews();

        loadIntentArguments();

        setInitialState();

        // When a refresh is due, status request 100 is sent with a loading dialog. Clearing
        // needsRefresh first keeps the coming onResume from running the decision before the
        // response.
        if (needsSessionRefresh()) {
            needsRefresh = false;
            showLoadingDialog(null);
            requestChatStatus(-1, 100, null, false);
        }

        initConversationFragment();

        restoreStoredExtra();
    }

    /**
     * Marks a pending system message as seen once. The message id saved in Prefs for this user
     * pair is looked up, and for one of four types not yet handled it notifies ChatMessageHelper,
     * logs a prompt-shown event by source (1 or 2), sets handled and writes it back, so reopening
     * the chat does not count it again.
     */
    private void restoreStoredExtra() {
        // The chat-opened event is tracked only for partners outside MessageLimiter's limit.
        if (!MessageLimiter.isWithinLimit(targetUserId)) {
            Analytics2.trackChatOpened();
        }
        String savedId = Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId);
        CacheStore<MessageExtra> cache = new CacheStore<>();
        MessageExtra extra = cache.get(savedId);
        if (extra != null && !extra.isHandled()
                && (TextUtils.equals(extra.getType(), StringDecoder.decode(""))
                || TextUtils.equals(extra.getType(), StringDecoder.decode(""))
                || TextUtils.equals(extra.getType(), StringDecoder.decode(""))
                || TextUtils.equals(extra.getType(), StringDecoder.decode("")))) {
            ChatMessageHelper.markNotified(targetUserId);
            if (TextUtils.equals(extra.getType(), StringDecoder.decode(""))) {
                if (extra.getSource() == 1) {
                    Analytics2.trackGreetPromptShown();
                } else if (extra.getSource() == 2) {
                    Analytics2.trackListPromptShown();
                }
            } else if (TextUtils.equals(extra.getType(), StringDecoder.decode(""))) {
                if (extra.getSource() == 1) {
                    Analytics2.trackDatePromptShown();
                } else if (extra.getSource() == 2) {
                    Analytics2.trackListPromptShown();
                }
            }
            extra.setHandled(true);
            CacheStore.put(savedId, extra);
        }
    }

    /**
     * Returns false when the extra is non-null and its type is one of five fixed values, and true
     * otherwise. Handler case 11 uses it to keep these message types from skipping to the chat
     * panel, even for free partners.
     */
    protected boolean isSendAllowed(MessageExtra messageExtra, String type) {
        boolean isSendAllowed = true;
        if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
            isSendAllowed = false;
        }
        if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
            isSendAllowed = false;
        }

        if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
            isSendAllowed = false;
        }

        if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
            isSendAllowed = false;
        }

        if (messageExtra != null && TextUtils.equals(type, StringDecoder.decode(""))) {
            isSendAllowed = false;
        }
        return isSendAllowed;
    }

    /**
     * Attaches the conversation list for the current target. The conversation type is the last
     * path segment of the intent data upper-cased with Locale.US, and ConversationType.valueOf
     * throws IllegalArgumentException for an unknown name; with no data it is PRIVATE.
     */
    private void initConversationFragment() {
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
        }
        Conversation.ConversationType mConversationType = null;
        if (getIntent().getData() != null) {
            mConversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        } else {
            mConversationType = Conversation.ConversationType.PRIVATE;
        }

        // A reused fragment still holds the previous partner's messages, so its adapter is cleared
        // before the new URI is set.
        if (conversationFragment.getMessageAdapter() != null) {
            conversationFragment.getMessageAdapter().clear();
            conversationFragment.getMessageAdapter().notifyDataSetChanged();
        }

        // The fragment reads the conversation from this URI: the app package, a fixed path, the
        // lower-cased type name, then the target id and title as query parameters.
        Uri uri = Uri.parse(StringDecoder.decode("") + getApplicationInfo().packageName).buildUpon()
                .appendPath(StringDecoder.decode("")).appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter(StringDecoder.decode(""), targetUserId)
                .appendQueryParameter(StringDecoder.decode(""), conversationTitle).build();
        conversationFragment.setUri(uri);
        // replace swaps out any fragment already in the container, so calling this again on
        // onNewIntent does not stack fragments.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation_layout, conversationFragment);
        transaction.commit();

    }

    /**
     * Request 204 returns the server time; the response compares it with the message expiry to
     * decide whether the offered gift can still be answered.
     */
    protected void requestServerTime() {
        showLoadingDialog(null);
        RequestBuilder.buildSessionRefreshRequest().execute(getSelf(), 204);
    }

    /**
     * Runs after returning from the VIP, recharge and call screens, so it refreshes what those
     * screens may have changed: the gift balance, the panel, and the VIP prompt once the user is
     * VIP.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayer.getInstance().setListener(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetUserId);
        // Reposting the current goods to handler case 12 recomputes the balance and the give
        // button after a recharge. It runs only when the gift panel exists, because case 12 writes
        // to its views.
        if (giftInflated) {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            refreshGoodsInfo();
        }
        // After a pause, the decision runs again for the saved message id of this pair.
        if (needsRefresh) {
            onMessageExtraChanged(Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
        }
        // A user who is VIP while the VIP prompt is visible gets a status report, the saved state
        // updated and the chat panel, with no need to reopen the chat.
        if (buyVipPromptLayout.getVisibility() == View.VISIBLE && MyApplication.isVip()) {
            requestChatStatus(1, 200, null, true);
            ChatMessageHelper.saveChatState(targetUserId, StringDecoder.decode(""), null, null, null, null, null, null, null);
            switchState(stateChat, null);
        }
        // The retry runs on every resume, so a message or status report that failed earlier is
        // sent again each time the screen comes back.
        retryFailedMessages();
        MessageRecall.clearConversation(targetUserId);
    }

    /*
    * 发送失败缓存的消息
    * */
    @Override
    public void retryFailedMessages() {

//        本地缓存的消息
        String messageContent = Prefs.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetUserId);
        // Resends what failed before. The message entry holds four separator-joined parts written
        // by sendQuickReply or sendStoredMessage (text, extra, a third field, failed message id),
        // and the status entry holds status and reason written by requestChatStatus. Each stored
        // string must have that many parts, or indexing the split array throws.
        if (!TextUtils.isEmpty(messageContent)) {
            String[] split = messageContent.split(StringDecoder.decode(""));
            sendStoredMessage(split[0], split[1], split[2], split[3]);
        }
//        本地缓存的状态请求
        String statusContent = Prefs.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetUserId);
        // Status reports are resent as request 300, which onResponse handles like 200 and
        // handleRequestCode keeps from the superclass.
        if (!TextUtils.isEmpty(statusContent)) {
            String[] split = statusContent.split(StringDecoder.decode(""));
            resendChatStatus(split[0], split[1], 300);
        }

    }

    /*
    * 发送失败的消息 重新发送
    * */
    private void sendStoredMessage(final String text, final String extra, final String sendId, String removeId) {
        // Deletes the failed copy from the local conversation before sending again, so the chat
        // does not show both. A non-numeric stored id skips the delete but still resends.
        try {
            int messageId = Integer.parseInt(removeId);
            RongIM.getInstance().deleteMessages(new int[]{messageId}, null);
        } catch (NumberFormatException e) {
// ignore
        }
        TextMessage content = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            content.setExtra(extra);
        }
        // On failure the entry is rewritten with the new failed message id in the fourth part; on
        // success it is cleared to null. For example, text "hi" whose last attempt failed as
        // message 57 deletes 57 and then sends "hi" again.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                "" + targetUserId, content, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetUserId, text + StringDecoder.decode("") + extra + StringDecoder.decode("") + sendId + StringDecoder.decode("") + integer);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetUserId, null);

                    }
                }, null);
    }

    /*
    * 重新发送缓存的状态请求
    * */
    private void resendChatStatus(String status, String reason, int reqId) {
        // A status that does not parse as an int drops the retry silently, and the stored entry
        // stays until a later 200 or 300 response clears it.
        try {
            int statusValue = Integer.parseInt(status);
            RequestBuilder.buildOptionalFieldsRequest(targetUserId, statusValue, reason)
                    .execute(this, reqId);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Request code 300 is the silent status resend, so it is not passed to the superclass; every
     * other code is.
     */
    @Override
    public void handleRequestCode(int requestCode) {
        if (requestCode != 300) {
            super.handleRequestCode(requestCode);
        }
    }

    /**
     * Posts the current goods, which may be null, to handler case 12.
     */
    private void refreshGoodsInfo() {
        messageHandler.obtainMessage(12, goods).sendToTarget();
    }

    /**
     * Reads the chat partner and title from the intent data and saves the title for launches
     * without data. Without data, targetUserId keeps its earlier value, which is null on a first
     * create.
     */
    private void loadIntentArguments() {
        conversationTitle = "";
        if (getIntent().getData() != null) {
            conversationTitle = getIntent().getData().getQueryParameter(StringDecoder.decode(""));
            targetUserId = getIntent().getData().getQueryParameter(StringDecoder.decode(""));//会话对象ID
            MyApplication.pendingDeepLink = targetUserId;
            chatNameText.setText(conversationTitle);
            Prefs.putString(StringDecoder.decode(""), conversationTitle);
        } else {
            conversationTitle = Prefs.getString(StringDecoder.decode(""));
            if (conversationTitle == null) {
                conversationTitle = "";
            }
        }

        // For partners MessageLimiter limits, the report link shows, and the tips bar shows only
        // the first time, because the flag in Prefs is set to false straight away.
        if (MessageLimiter.isLimitEnabled(targetUserId)) {
            reportText.setVisibility(View.VISIBLE);
            if (Prefs.getBoolean(StringDecoder.decode(""), true)) {
                Prefs.putBoolean(StringDecoder.decode(""), false);
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }

        // The voice button shows only for privileged users with calls enabled and a partner
        // outside MessageLimiter's limit.
        voiceCallButton
                .setVisibility(MyApplication.isPrivilegedUser() && CallHelper.isCallEnabled() && !MessageLimiter.isWithinLimit(targetUserId)
                        ? View.VISIBLE
                        : View.GONE);
        // The gift button uses the same test by De Morgan: hidden if the user is not privileged,
        // gifts are off or the partner is within the limit, otherwise visible.
        giftButton.setVisibility(
                (!MyApplication.isPrivilegedUser() || !MyApplication.isGiftEnabled() || MessageLimiter.isWithinLimit(targetUserId))
                        ? View.GONE
                        : View.VISIBLE);
    }

    /**
     * Default panel before any message is known: chat when MessageLimiter allows the partner or
     * the user is VIP, otherwise the temporary VIP prompt.
     */
    private void setInitialState() {
        if (MessageLimiter.isWithinLimit(targetUserId) || MyApplication.isVip()) {
            switchState(stateChat, null);
        } else {
            switchState(stateVipPrompt, MyApplication.userConfig.getTempVipPromptText());
        }
    }

    /**
     * setIntent must come first so loadIntentArguments and initConversationFragment read the new
     * data. Unlike onCreate, this path does not run setInitialState or restoreStoredExtra again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntentArguments();
        if (needsSessionRefresh()) {
            needsRefresh = false;
            showLoadingDialog(null);
            requestChatStatus(-1, 100, null, false);
        }
        initConversationFragment();
    }

    /**
     * 比较本地保存的时间与提醒时间，判断是否需要重新获取聊天状态
     */
    private boolean needsSessionRefresh() {
        // Decides whether to send status request 100. The last check time saved for this pair is
        // compared by day with a reminder time from Prefs, and both are parsed with
        // Long.parseLong, which throws on null or non-numeric text. If no time is saved yet, the
        // reminder time is stored and the result is true.
        boolean needsRefresh;
        String savedId = Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId);
        String infiniteRemindTime = Prefs.getString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(savedId)) {
            Prefs.putString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId, infiniteRemindTime);
            needsRefresh = true;
        } else {
            Date savedDate = new Date(Long.parseLong(savedId));
            Date remindDate = new Date(Long.parseLong(infiniteRemindTime));
            // compareDays of 0 means the same day, so no refresh. A negative value means the saved
            // day is earlier, so the reminder time is stored and a refresh is needed, for example
            // saved Monday against reminder Tuesday. A later saved day also skips the refresh.
            int comp = CommonUtils.compareDays(savedDate, remindDate);
            if (comp == 0) {
                needsRefresh = false;
            } else if (comp < 0) {
                Prefs.putString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId, infiniteRemindTime);
                needsRefresh = true;
            } else {
                needsRefresh = false;
            }
        }
        ConcurrentHashMap<String, Object> state = ChatMessageHelper.getChatState(targetUserId);
        // The date result counts only when a saved status matches one fixed value; any other
        // status, or no state at all, always forces a refresh.
        return state != null && TextUtils
                .equals(StringDecoder.decode(""), (String) state.get(StringDecoder.decode(""))) ? needsRefresh : true;
    }

    /**
     * Every panel change goes through here. It sets the prompt text, then shows one of three
     * bottom containers and lets the matching apply method set the panels inside it. Layout
     * methods may call back into switchState, for example the VIP state going through
     * checkFreeChatQuota, so a single call can end in another state.
     */
    private void switchState(int stateType, String text) {
        // While MessageLimiter still has quota for this partner, a request for the covered or VIP
        // state shows the limit dialog and opens chat instead.
        if ((stateType == stateNone || stateType == stateVipPrompt) && MessageLimiter.hasQuota(targetUserId)) {
            MessageLimiter.showLimitDialog(this);
            stateType = stateChat;
        }

        showStatusText(stateType, text);
        // Gift prompt, quick reply, options and offered gift go in the greeting container; reply
        // and agree date go in the date container; all other states use the common bottom.
        if (stateType == stateGiftPrompt || stateType == stateQuickReply || stateType == stateOptions
                || stateType == stateAcceptGift) {
            commonBottomLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.VISIBLE);

            applyChatStateLayout(stateType);
        } else if (stateType == stateReplyDate || stateType == stateAgreeDate) {
            commonBottomLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            dateOperationLayout.setVisibility(View.VISIBLE);

            applyDateStateLayout(stateType);
        } else {
            dateOperationLayout.setVisibility(View.GONE);
            sayHelloLayout.setVisibility(View.GONE);
            commonBottomLayout.setVisibility(View.VISIBLE);

            applyMainStateLayout(stateType);
        }

    }

    /**
     * Only five states have a prompt text view. A null or empty text leaves the view's previous
     * text in place.
     */
    private void showStatusText(int stateType, String text) {

        if (!TextUtils.isEmpty(text)) {
            if (stateType == stateGiftPrompt) {
                giftPromptText.setText(text);
            } else if (stateType == stateVipPrompt) {
                buyVipPromptText.setText(text);
            } else if (stateType == stateReplyDate) {
                replyDatePromptText.setText(text);
            } else if (stateType == stateAgreeDate) {
                agreeDatePromptText.setText(text);
            } else if (stateType == stateTempPrompt) {
                tempPromptText.setText(text);
            }
        }
    }

    /**
     * Case labels are the values of stateVipPrompt (3), stateChat (1), stateNone (0),
     * stateTempPrompt (10) and stateFreeChat (7).
     */
    private void applyMainStateLayout(int stateType) {
        switch (stateType) {
            // The VIP state does not show the VIP bar itself: checkFreeChatQuota shows it only
            // when free chats are used up, and otherwise moves to chat or the free-chat offer.
            case 3:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                // Setting GONE on a stub that has not been inflated does not inflate it, so these
                // calls are harmless before first use.
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                checkFreeChatQuota();
                if (giftInflated) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 1:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                if (acceptGiftInflated) {
                    acceptGiftStub.setVisibility(View.GONE);
                }
                if (giftInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                break;
            // The covered state hides every prompt and shows a cover over the input, so the user
            // can neither type nor tap a prompt.
            case 0:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.VISIBLE);
                tempPromptLayout.setVisibility(View.GONE);
                // Shows free chats remaining as limit minus used, for example a limit of 5 with 2
                // used shows 3.
                freeChatPromptText.setText(StringDecoder.decode("") + (MyApplication.userConfig.getFreeChatLimit() - MyApplication.userConfig.getFreeChatUsed()) + StringDecoder.decode(""));
                break;
            default:
                break;
        }
    }

    /**
     * Case 8 is stateReplyDate and 9 is stateAgreeDate; each shows its own bar and hides the
     * other.
     */
    private void applyDateStateLayout(int stateType) {
        switch (stateType) {
            case 8:
                agreeDatePromptLayout.setVisibility(View.GONE);
                replyDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                replyDatePromptLayout.setVisibility(View.GONE);
                agreeDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Case labels are stateQuickReply (4), stateOptions (5), stateGiftPrompt (2) and
     * stateAcceptGift (6).
     */
    private void applyChatStateLayout(int stateType) {
        switch (stateType) {
            case 4:
                bottomCoverLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.VISIBLE);
                if (giftInflated) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 5:
                bottomCoverLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                // Setting VISIBLE on a stub that has not been inflated would inflate it without
                // binding the options, so the first show goes through showOptionGroup, which
                // inflates and fills it.
                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.VISIBLE);
                } else {
                    showOptionGroup(messageExtra);
                }
                break;
            case 2:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                if (giftInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                // The gift prompt shows only when the config gift-prompt mode is 1. In any other
                // mode, syncChatState moves straight on to chat or the VIP prompt.
                if (MyApplication.userConfig.getGiftPromptMode() == 1) {
                    giftPromptLayout.setVisibility(View.VISIBLE);
                } else {
                    syncChatState();
                }
                break;
            case 6:
                bottomCoverLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.GONE);
                }
                // An already inflated offered-gift panel is rebound only when both goods and the
                // message's goods exist, so it may still show the previous gift.
                if (acceptGiftInflated) {
                    if (goods != null && messageExtra.getGoods() != null) {
                        bindAcceptGift(messageExtra.getSenderName());
                    }
                    acceptGiftStub.setVisibility(View.VISIBLE);
                } else {
                    showAcceptGiftLayout(messageExtra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-routes from the current status: a VIP with one status, anyone with the other status, or a
     * privileged user chats, and the rest see the chat VIP prompt. With no saved state it does
     * nothing, so every panel stays hidden.
     */
    private void syncChatState() {
        chatState = ChatMessageHelper.getChatState(targetUserId);
        if (chatState != null) {
            String status = (String) chatState.get(StringDecoder.decode(""));
            if ((MyApplication.isVip() && TextUtils.equals(status, StringDecoder.decode("")))
                    || TextUtils.equals(status, StringDecoder.decode("")) || MyApplication.isPrivilegedUser()) {
                switchState(stateChat, null);
            } else {
                switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
            }
        }
    }

    /**
     * A limit of -1 means unlimited free chat, so it opens chat. Otherwise, when used >= limit
     * (for example 3 of 3) the VIP bar shows; below the limit the free-chat offer shows.
     */
    private void checkFreeChatQuota() {
        if (MyApplication.userConfig.getFreeChatLimit() == -1) {
            switchState(stateChat, null);
        } else {
            if (MyApplication.userConfig.getFreeChatUsed() >= MyApplication.userConfig.getFreeChatLimit()) {
// 页面埋点统计
                AnalyticsTracker.trackFollowEvents();

                buyVipPromptLayout.setVisibility(View.VISIBLE);
                freeChatLayout.setVisibility(View.GONE);
            } else {
                switchState(stateFreeChat, null);
            }
        }
    }

    /**
     * Claims the coin amount with request 101. The reason comes from the saved chat state, or a
     * fixed default when it is empty; with no state at all the reason stays null.
     */
    private void requestCoinGive(int giveCoin) {
        String reason = null;
        showLoadingDialog(null);
        chatState = ChatMessageHelper.getChatState(targetUserId);
        if (chatState != null) {
            reason = (String) chatState.get(StringDecoder.decode(""));
            if (TextUtils.isEmpty(reason)) {
                reason = StringDecoder.decode("");
            }
        }
        RequestBuilder.buildStringPairTypedRequest(targetUserId, reason, giveCoin)
                .executeWithTag(getSelf(), 101, StringDecoder.decode(""));
    }

    /**
     * Accepts or declines the offered goods by id with request 202. Its response updates balances,
     * removes the cached message and runs the decision again.
     */
    private void requestGoodsAnswer(Goods goods, boolean accpet) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildLongToggleRequest(goods.getId(), accpet).executeWithTag(getSelf(),
                202, StringDecoder.decode(""));
    }

    /**
     * Fetches the gifts on offer for this partner with request 201. Long.parseLong throws if
     * targetUserId is not numeric.
     */
    private void requestGiftReceive() {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildLongFetchRequest(Long.parseLong(targetUserId))
                .executeWithTag(getSelf(), 201, StringDecoder.decode(""));
    }

    /**
     * Sends the chosen goods with request 203. Callers pass 2 as the gift type and 0 as the
     * message id, and the free flag comes from the gift's currency.
     */
    private void requestGiftSend(int giftType, long goodsId, int isFree, String to_user_id, int messageId) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildGiftRequest(goodsId, isFree, messageId, Long.parseLong(to_user_id), giftType, 0L)
                .executeWithTag(getSelf(), 203, StringDecoder.decode(""));

    }

    /**
     * Reports a chat status for this partner. With llkApp set and request 200, the status and
     * reason are also saved in Prefs, so retryFailedMessages can resend them until a 200 or 300
     * response clears the entry. The free-chat tap passes false, so it is never saved.
     */
    private void requestChatStatus(int status, int reqID, String reason, boolean llkApp) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + targetUserId);
        showLoadingDialog(null);
        RequestBuilder.buildOptionalFieldsRequest(targetUserId, status, reason)
                .execute(this, reqID);
        if (llkApp && reqID == 200) {
            Prefs.putString(
                    StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue()
                            + targetUserId,
                    status + StringDecoder.decode("") + reason);
        }
    }

    /**
     * All request responses come here. A status code is read from the JSON, and each case handles
     * one request; most dismiss the loading dialog and show the server message when the code is
     * non-zero.
     */
    @Override
    public void onResponse(ApiResponse result, int requestCode) {
        JSONObject data = result.getJson();
        int code = data.optInt(StringDecoder.decode(""));
        switch (requestCode) {
            // The session status response: it saves the reason and amount, works out the free flag
            // again and runs the panel decision for the saved message id.
            case 100: {
                dismissLoadingDialog();

                if (code == 0) {
                    int amount = data.optInt(StringDecoder.decode(""));
                    String reason = data.optString(StringDecoder.decode(""));
                    ChatMessageHelper.saveChatState(targetUserId, reason, null, null,
                            "" + amount, null, null, null, null);
                    isFree = isFreeStatus(reason);
                    onMessageExtraChanged(Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // After a claimed coin, a greeting with content opens quick reply; otherwise VIP users
            // chat and others get the VIP prompt. The status is reported and saved with the
            // greeting amount, or a fixed default when the greeting has none.
            case 101: {
                dismissLoadingDialog();
                if (code == 0) {
                    greeting = JsonParser.parseGreet(result.getJson());
                    if (!TextUtils.isEmpty(greeting.getContent())) {
                        quickReplyText.setText(greeting.getContent());
                        switchState(stateQuickReply, null);
                    } else if (MyApplication.isVip()) {
                        switchState(stateChat, null);
                    } else {
                        switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
// 页面埋点统计
                        AnalyticsTracker.trackListEvents();
                    }
                    requestChatStatus(1, 200, null, true);
                    ChatMessageHelper.saveChatState(targetUserId, StringDecoder.decode(""),
                            greeting != null && greeting.getAmount() != null ? "" + greeting.getAmount().intValue() : StringDecoder.decode(""),
                            true, null, null, null, null, null);
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            case 102: {
                if (code == 0) {
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // Response to the follow-up sent after a failed call start; it only logs the count
            // parsed from the result.
            case 110: {
                if (data.optInt(StringDecoder.decode("")) == 0) {
                    int count = JsonParser.parseCallResult(result.getJson()).getCount();
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + count);
                }
                break;
            }

            // The Prefs entry for a pending status report is cleared first, even when the code is
            // an error, so a rejected report is not resent on each resume.
            case 200:
            case 300: {
                dismissLoadingDialog();
                Prefs.putString(
                        StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue()
                                + targetUserId,
                        null);
                if (code == 0) {
                    int amount = data.optInt(StringDecoder.decode(""));
                    String reason = data.optString(StringDecoder.decode(""));
                    isFree = isFreeStatus(reason);
                    // Chat opens for VIP users with one reason or for anyone with the other. The
                    // VIP prompt is shown only when handler case 3 left waitingForRemote set;
                    // otherwise the current panel stays.
                    if ((MyApplication.isVip() && TextUtils
                            .equals(reason, StringDecoder.decode("")))
                            || TextUtils.equals(reason, StringDecoder.decode(""))) {
                        switchState(stateChat, null);
                    } else {
                        if (waitingForRemote) {
                            waitingForRemote = false;
                            switchState(stateVipPrompt, MyApplication.userConfig.getTempVipPromptText());
                        }
                    }
                    ChatMessageHelper.saveChatState(targetUserId, reason, null, null, "" + amount,
                            null, null, null, null);

                    // A free chat is counted only after the server confirms it, for example used
                    // going from 2 to 3.
                    if (pendingFreeChat) {
                        pendingFreeChat = false;
                        MyApplication.userConfig.setFreeChatUsed(MyApplication.userConfig.getFreeChatUsed() + 1);
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }
            // The first gift in the list becomes the current goods. The list panel is created on
            // the first fetch and only given new data and shown on later fetches.
            case 201: {
                dismissLoadingDialog();
                if (code == 0) {
                    ArrayList<Goods> goodsList = JsonParser.parseGoodsList(data);
                    if (goodsList != null && goodsList.size() > 0) {
                        goods = goodsList.get(0);
                        giftPromptLayout.setVisibility(View.GONE);
                        if (giftInflated) {
                            giftAdapter.setGoods(goodsList);
                            giftStub.setVisibility(View.VISIBLE);
                        } else {
                            showGiftList(goodsList);
                        }
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }
            // After the offered gift is answered, the pay balance and one time value are saved.
            // Member type 0 stores it as the VIP expiry and type 1 as remaining minutes. The
            // handled message is then removed from the cache and the decision runs again.
            case 202: {
                dismissLoadingDialog();
                if (code == 0) {
                    if (!data.isNull(StringDecoder.decode(""))) {
                        MyApplication.currentUser.setPayCoin(Integer.valueOf(data.optInt(StringDecoder.decode(""))));
                    }
                    if (!data.isNull(StringDecoder.decode(""))) {
                        if (MyApplication.currentUser.getMemberType().intValue() == 0) {
                            MyApplication.currentUser.setVipExpireTime(Long.valueOf(data.optLong(StringDecoder.decode(""))));
                        } else if (MyApplication.currentUser.getMemberType().intValue() == 1) {
                            MyApplication.currentUser.setRemainMinutes(Long.valueOf(data.optLong(StringDecoder.decode(""))));
                        }
                    }
                    MyApplication.saveUserData();
                    CacheStore.remove(messageId);
                    ChatMessageHelper.saveChatState(targetUserId, null, null, false, null, null,
                            null, null, null);
                    onMessageExtraChanged(Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue()
                            + targetUserId));
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }
            // A gift message is sent only when the server returns a non-zero chat id, and the
            // goods record id is set before the message is built. Both balances are updated from
            // the response.
            case 203: {
                dismissLoadingDialog();
                long chatId = 0L;
                if (code == 0) {
// 页面埋点统计
                    AnalyticsTracker.trackMatchEvents();

                    if (!data.isNull(StringDecoder.decode(""))) {
                        int payCoin = data.optInt(StringDecoder.decode(""));
                        MyApplication.currentUser.setPayCoin(Integer.valueOf(payCoin));
                    }
                    if (!data.isNull(StringDecoder.decode(""))) {
                        chatId = data.optLong(StringDecoder.decode(""));
                    }
                    if (!data.isNull(StringDecoder.decode(""))) {
                        goods.setRecordId(data.optLong(StringDecoder.decode("")));
                    }
                    if (chatId != 0L) {
                        sendGiftMessage(goods, chatId);
                    }
                    MyApplication.updateBalance(Double.valueOf(data.optDouble(StringDecoder.decode(""))),
                            Double.valueOf(data.optDouble(StringDecoder.decode(""))));
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // Decides whether the offered gift can still be answered: a server time before the
            // expiry (milliseconds) shows the accept panel. After expiry the state is reset, and
            // the partner is opened for chat only when the status matches and the user is VIP.
            case 204: {
                dismissLoadingDialog();
                if (code == 0) {
                    String serverTime = data.optString(StringDecoder.decode(""));
                    long expireTime = messageExtra.getExpireTime();
                    Date serverDate = CommonUtils.parseDate(serverTime, StringDecoder.decode(""));
                    Date expireDate = new Date(expireTime);
                    if (messageExtra.getGoods() != null) {
                        goods = messageExtra.getGoods();
                    }
                    if (serverDate.before(expireDate)) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        switchState(stateAcceptGift, null);
                        break;
                    }
                    String status = (String) ChatMessageHelper.getChatState(targetUserId).get(StringDecoder.decode(""));
                    ChatMessageHelper.saveChatState(targetUserId, null, null, false, null, null, null, null, null);
                    if (TextUtils.equals(status, StringDecoder.decode("")) && MyApplication.isVip()) {
                        switchState(stateChat, null);
                    } else {
                        switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // A date reply succeeded: the date state is saved as answered for this date id, and
            // non-VIP replies are counted toward the reply limit. The chat or VIP panel follows
            // from the status and user type.
            case 401: {
                dismissLoadingDialog();
                if (code == 0) {
                    showToast2(StringDecoder.decode(""));
                    ChatMessageHelper.saveDateState(targetUserId, null, true, false, "" + messageExtra.getDateId());
                    if (!MyApplication.isVip()) {
                        MyApplication.userConfig.setReplyDateCount(MyApplication.userConfig.getReplyDateCount() + 1);
                        Logger.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + MyApplication.userConfig.getReplyDateCount());
                    }

                    chatState = ChatMessageHelper.getChatState(targetUserId);
                    if (chatState != null) {
                        String status = (String) chatState.get(StringDecoder.decode(""));
                        isFree = isFreeStatus(status);
                        if ((TextUtils.equals(status, StringDecoder.decode("")))
                                || (MyApplication.isVip()
                                && TextUtils.equals(status,
                                StringDecoder.decode("")))
                                || MyApplication.isPrivilegedUser()) {
                            switchState(stateChat, null);
                        } else {
                            switchState(stateVipPrompt, MyApplication.userConfig.getDateVipPromptText());
                        }
                    }
                    // A reply payload is built from the date id, a server-returned id and the user
                    // id, and sent as a text message so the partner sees the reply in the chat.
                    String content = JsonBuilder.buildReplyDateJson(
                            StringDecoder.decode(""),
                            messageExtra.getDateId(), data.optLong(StringDecoder.decode("")),
                            MyApplication.currentUser.getUserId().longValue(),
                            StringDecoder.decode(""));
                    ChatMessageHelper.sendTextMessage(StringDecoder.decode(""),
                            targetUserId, content, messageHandler, 1);
                    ChatMessageHelper.notifyByType(targetUserId);
                    if (messageExtra.getSource() == 1) {
                        Analytics2.trackDateReplied();
                    }
                    // A per-date Prefs entry is cleared only when it holds one fixed value.
                    if (TextUtils.equals(Prefs.getString(StringDecoder.decode("") + messageExtra.getDateId()), StringDecoder.decode(""))) {
                        Prefs.putString(StringDecoder.decode("") + messageExtra.getDateId(), null);
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // An agreed date counts toward the agree limit only when that limit is not -1, that is
            // not unlimited. The date state's status field is updated only when the status differs
            // from the expected value.
            case 402: {
                dismissLoadingDialog();
                if (code == 0) {
                    showToast2(StringDecoder.decode(""));
                    if (MyApplication.userConfig.getAgreeDateLimit() != -1) {
                        MyApplication.userConfig.setAgreeDateCount(MyApplication.userConfig.getAgreeDateCount() + 1);
                    }
                    chatState = ChatMessageHelper.getChatState(targetUserId);
                    String status = (String) chatState.get(StringDecoder.decode(""));
                    if (!TextUtils.equals(status, StringDecoder.decode(""))) {
                        ChatMessageHelper.saveDateState(targetUserId, StringDecoder.decode(""), null, true,
                                null);
                    } else {
                        ChatMessageHelper.saveDateState(targetUserId, null, null, true, null);
                    }

                    if ((TextUtils.equals(status, StringDecoder.decode("")))
                            || MyApplication.isVip()) {
                        switchState(stateChat, null);
                    } else {
                        switchState(stateVipPrompt, MyApplication.userConfig.getDateVipPromptText());
                    }

                    String content = JsonBuilder.buildAgreeDateJson(
                            StringDecoder.decode(""),
                            messageExtra.getDateId(), data.optLong(StringDecoder.decode("")));
                    ChatMessageHelper.sendTextMessage(StringDecoder.decode(""),
                            targetUserId, content, messageHandler, 2);
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }

            // When presents are offered, the popup is built and then shown; showGiftPopup finds
            // presentsPopup set and goes to its display branch. With none offered, the gift button
            // is hidden.
            case 501: {
                dismissLoadingDialog();
                if (code == 0) {
                    if (data.optBoolean(StringDecoder.decode(""))) {
                        presentSelectionMode = 1;
                        List<Present> presents = JsonParser.parsePresents(data);
                        if (presents != null && presents.size() > 0) {
                            showPresentPopup(presents);
                            showGiftPopup();
                        }
                    } else {
                        presentSelectionMode = 0;
                        giftButton.setVisibility(View.GONE);
                    }
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                }
                break;
            }
            // The present message is sent only after the server confirms the purchase, then the
            // diamond balance is updated. On failure the selection is cleared so it cannot be
            // posted later.
            case 502: {
                dismissLoadingDialog();
                if (code == 0) {
                    if (selectedPresent != null) {
                        sendRichStub(selectedPresent.getId(), selectedPresent.getName(),
                                selectedPresent.getImageUrl(), selectedPresent.getWidth(),
                                selectedPresent.getHeight());
                    }
                    MyApplication.updateBalance(null, Double.valueOf(data.optDouble(StringDecoder.decode(""))));
                } else {
                    showToast2(result.getJson().optString(StringDecoder.decode("")));
                    selectedPresent = null;
                }
                break;
            }
            // The fetched profile is saved locally and turned into callUser with fixed sex 0 and
            // age 22 and the current city, the same fields loadCallUser fills from a cached
            // profile.
            case 601: {
                dismissLoadingDialog();
                if (code == 0) {
                    UserInfo userInfo = JsonParser.parseUserInfo(data);
                    UserInfoDao.saveUserInfo(userInfo);

                    callUser = new User();
                    callUser.setType(1);
                    callUser.setId(Long.valueOf(targetUserId));
                    callUser.setNickname(userInfo.getName());
                    callUser.setSex(Integer.valueOf(0));
                    callUser.setAge(Integer.valueOf(22));
                    callUser.setAvatar(userInfo.getPortraitUri().toString());
                    callUser.setCity(MyApplication.getCity());
                }
                break;
            }

//            通话初始化
            case 331: {
                // Call start: two status fields are checked. When they allow the call, it refuses
                // to call oneself, needs callUser, and opens ChatSingleCallActivity with the user,
                // the call data, false and 1002. The balance is updated when present. A failed
                // start shows a toast and sends request 110.
                dismissLoadingDialog();
                JSONObject callData = result.getJson();
                if (callData.optInt(StringDecoder.decode("")) == 0) {
                    if (callData.optInt(StringDecoder.decode("")) == 1) {
                        Analytics2.trackCallStarted();
                        Agora agora = JsonParser.parseAgora(result.getJson());

                        if (TextUtils.equals(agora.getCalleeId(), agora.getCallerId())) {
                            showToast2(StringDecoder.decode(""));
                            break;
                        }
                        if (callUser != null) {
                            startActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""),
                                    callUser, StringDecoder.decode(""),
                                    agora, StringDecoder.decode(""),
                                    Boolean.valueOf(false), StringDecoder.decode(""),
                                    Integer.valueOf(1002));
                        } else {
                            showToast2(StringDecoder.decode(""));
                        }
                    } else {
                        Analytics2.trackCallUnavailable();
                        showToast2(StringDecoder.decode(""));
                    }
                    if (!callData.isNull(StringDecoder.decode(""))) {
                        MyApplication.updateBalance(null, Double.valueOf(callData.optDouble(StringDecoder.decode(""))));
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                    RequestBuilder.buildConditionalRequest(2, 4, System.currentTimeMillis(), 0, 0)
                            .executeWithTag(getSelf(), 110, StringDecoder.decode(""));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finds the partner's profile in the in-memory cache, then the local database, and only then
     * asks the server (request 601). The network path is asynchronous, so callUser is still null
     * when the caller's code continues.
     */
    private void loadCallUser() {
        UserInfo userInfo = MyApplication.userInfoCache.get(targetUserId);
        if (userInfo == null) {
            userInfo = UserInfoDao.getUserInfo(targetUserId);
        }

        if (userInfo == null) {
            RequestBuilder.buildStringOrDefaultRequest(targetUserId)
                    .execute(getSelf(), 601);
        } else if (userInfo != null) {
            callUser = new User();
            callUser.setType(1);
            callUser.setId(Long.valueOf(targetUserId));
            callUser.setNickname(userInfo.getName());
            callUser.setSex(Integer.valueOf(0));
            callUser.setAge(Integer.valueOf(22));
            callUser.setAvatar(userInfo.getPortraitUri().toString());
            callUser.setCity(MyApplication.getCity());
        }
    }


    /**
     * True only for one fixed status value; a null status gives false.
     */
    private boolean isFreeStatus(String allStatus) {
        return TextUtils.equals(allStatus, StringDecoder.decode(""));
    }

    /**
     * Looks up every fixed bottom view and sets listeners. It must run before switchState or
     * loadIntentArguments, which use these fields without null checks. Views inside the three
     * stubs are looked up later, after inflation.
     */
    private void bindViews() {
        tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
        tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);

        commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);

        replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
        replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);

        sayHelloLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
        dateOperationLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
        freeChatPromptText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);

        agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
        agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
        freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);

        acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
        giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
        giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
        buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
        buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
        optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
        giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
        quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
        quickReplyText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
        chatNameText = (TextView) findViewById(R.id.chat_name);
        backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
        bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);

        backLayout.setOnClickListener(this);
        bottomCoverLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        optionGroupStub.setOnInflateListener(this);
        buyVipPromptLayout.setOnClickListener(this);
        giftPromptLayout.setOnClickListener(this);
        giftStub.setOnInflateListener(this);
        acceptGiftStub.setOnInflateListener(this);

        freeChatLayout.setOnClickListener(this);
        replyDatePromptLayout.setOnClickListener(this);
        agreeDatePromptLayout.setOnClickListener(this);
        tempPromptLayout.setOnClickListener(this);

        reportText = (TextView) findViewById(R.id.conversation_top_report_tv);
        tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
        tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);
        reportText.setOnClickListener(this);
        tipsCloseImage.setOnClickListener(this);

        bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
        voiceCallButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
        giftButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);

        voiceCallButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);

    }

    //    展示收礼布局
    private void showAcceptGiftLayout(MessageExtra messageExtra) {
        // Inflates the offered-gift stub and binds its views. ViewStub.inflate works only once, so
        // applyChatStateLayout calls this only while acceptGiftInflated is false.
        goods = messageExtra.getGoods();
        acceptGiftStub.inflate();
        acceptGiftLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
        acceptCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
        acceptConfirmButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
        acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
        acceptCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
        acceptNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
        acceptDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
        acceptCancelButton.setOnClickListener(this);
        acceptConfirmButton.setOnClickListener(this);
        acceptGiftLayout.setOnClickListener(this);
        bindAcceptGift(messageExtra != null ? messageExtra.getSenderName() : "");
    }

    //    展示礼物的内容
    private void bindAcceptGift(String names) {
        // Shows the gift image, name and value. A non-zero diamond price is shown as is; otherwise
        // the coin price is multiplied by 100, so 1.5 coins shows as 150.
        acceptGiftImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(goods.getImage())));

        String sufix = null;
        double gestureCount = 0;
        if (goods.getDiamondPrice() != 0.0) {
            sufix = StringDecoder.decode("");
            gestureCount = goods.getDiamondPrice();
        } else {
            sufix = StringDecoder.decode("");
            gestureCount = goods.getCoinPrice() * 100.0;
        }

        acceptNameText.setText(goods.getName());
        acceptCoinText.setText(CommonUtils.formatNumber(gestureCount) + sufix);
        acceptDescText.setText(StringDecoder.decode("") + names + StringDecoder.decode(""));
    }

    /**
     * Inflates the option panel for the message's options, which must be non-null; case 11 routes
     * here only when they are. One option becomes a single full-size tappable title and the list
     * is hidden. Several options get the optional greeting line above an OptionAdapter list.
     */
    private void showOptionGroup(MessageExtra messageExtra) {
        final List<QuestionOption> options = messageExtra.getOptions();
        optionGroupStub.inflate();
        optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
        optionGroupLayout.setOnClickListener(this);
        optionListView = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
        optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);

        if (options.size() == 1) {
            optionHelloText.setText(options.get(0).getTitle());
            optionHelloText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            optionHelloText.setGravity(Gravity.CENTER);
            optionHelloText.setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            optionHelloText.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            // The debounced listener keeps a quick double tap from posting message 10 twice, which
            // would send the answer twice.
            optionHelloText.setOnClickListener(new DebouncedClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageHandler.obtainMessage(10, options.get(0)).sendToTarget();
                        }
                    }));
            optionListView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(messageExtra.getHelloText())) {
                optionHelloText.setVisibility(View.GONE);
            } else {
                optionHelloText.setText(messageExtra.getHelloText());
            }
            OptionAdapter optionAdapter = new OptionAdapter(this, messageHandler, options);
            optionListView.setAdapter(optionAdapter);
        }
    }

    /**
     * Inflates the gift panel and fills it with the fetched list. The list height is a third of
     * the screen width, for example 360 px on a 1080 px screen.
     */
    private void showGiftList(ArrayList<Goods> goodsList) {
        giftStub.inflate();
        cancelGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
        giveGiftButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
        rechargeHintText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
        balanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
        giveGiftButton.setOnClickListener(this);
        cancelGiftButton.setOnClickListener(this);
        giftListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
        giftListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;

        LinearLayout giftLayout = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
        giftAdapter = new GiftAdapter(this, messageHandler, goodsList);
        giftListView.setAdapter(giftAdapter);
        // Posting the first gift runs handler case 12 once, so the balance and give button are
        // filled without a tap.
        messageHandler.obtainMessage(12, goodsList.get(0)).sendToTarget();
        giftLayout.setOnClickListener(this);

    }

    /**
     * Handles taps on the fixed bottom views, the inflated panels and the present popup, all found
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_chat_back_ly:
                finish();
                break;

            case R.id.conversation_top_report_tv:
                showLoadingDialog(null);
                // Report only shows a loading dialog for 500 ms and then a toast; no request is
                // sent.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast2(StringDecoder.decode(""));

                    }
                }, 500L);
                break;
            case R.id.conversation_tips_close_iv:
                tipsLayout.setVisibility(View.GONE);
                break;

            case R.id.yh_chat_bottom_voice_btn:
                // The profile lookup may be asynchronous, so the balance check below runs at once
                // and callUser may still be null when a call is started.
                if (callUser == null) {
                    loadCallUser();
                }
                if (CallHelper.isCallEnabled()) {
                    // With diamonds at or above the minimum call balance, the pay dialog of type 1
                    // can start the call. A null balance falls to the else branch.
                    if (MyApplication.currentUser.getDiamonds() != null && MyApplication.currentUser.getDiamonds() >= MyApplication.userConfig.getCallMinBalance()) {
                        showPayDialog(1, 1);
                    } else {
// 页面埋点统计
                        Analytics2.trackPaidCallClick();
                        // For non-privileged users, config modes choose the route: voice-VIP mode
                        // 2, or mode 1 with a Prefs flag set, opens the VIP page; pay mode 1 opens
                        // quick pay; anything else shows the recharge dialog.
                        if (!MyApplication.isPrivilegedUser() && MyApplication.userConfig != null) {
                            if ((MyApplication.userConfig.getVoiceVipMode() == 1
                                    && Prefs.hasFlag(StringDecoder.decode("")))
                                    || MyApplication.userConfig.getVoiceVipMode() == 2) {
                                showToast2(StringDecoder.decode(""));
                                startActivity2(VipActivity.class);
                            } else if (MyApplication.userConfig.getVoicePayMode() == 1) {
                                startActivityWithExtra(QuickPayFcoinActivity.class, StringDecoder.decode(""), Integer.valueOf(1));
                            } else {
                                showPayDialog(2, 1);
                            }
                        } else {
                            showPayDialog(2, 1);
                        }
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                }
                break;
            case R.id.yh_chat_bottom_gift_btn:
//                展示礼物弹框
                showGiftPopup();
                break;

            case R.id.jm_conversation_accept_gift_cacle_btn:
                requestGoodsAnswer(goods, false);
                break;
            case R.id.jm_conversation_accept_gift_accept_btn:
                requestGoodsAnswer(goods, true);
                break;

            // Tracks which prompt led to the VIP page, by message type and source. Two types add a
            // boolean extra, and this activity's class and partner id are passed so the VIP page
            // can return here.
            case R.id.yh_chat_buyvip_prompt_ll: {
// 页面埋点统计
                Analytics2.trackVipPromptClick();
                Intent intent = new Intent(this, VipActivity.class);
                if (messageExtra != null) {
                    String type = messageExtra.getType();
                    if (TextUtils.equals(type, StringDecoder.decode(""))) {
                        if (messageExtra.getSource() == 1) {
                            Analytics2.trackGreetVipClick();
                        } else if (messageExtra.getSource() == 2) {
                            Analytics2.trackListVipClick();
                        }
                    } else {
                        if (TextUtils.equals(type, StringDecoder.decode(""))) {
                            if (messageExtra.getSource() == 1) {
                                Analytics2.trackDateVipClick();
                            } else if (messageExtra.getSource() == 2) {
                                Analytics2.trackListVipClick();
                            }

                        }
                    }
                    if (TextUtils.equals(type, StringDecoder.decode(""))
                            || TextUtils.equals(type, StringDecoder.decode(""))) {

// 页面埋点统计
                        AnalyticsTracker.trackInviteEvents();
                        intent.putExtra(StringDecoder.decode(""), true);
                    }

                }
                intent.putExtra(StringDecoder.decode(""), ChatFragmentActivity.class);
                intent.putExtra(StringDecoder.decode(""), targetUserId);
                startActivity(intent);
                break;
            }
            case R.id.yh_chat_free_chat_ll:
                // Uses one free chat: status 2 is reported with llkApp false, so a failure is not
                // saved for retry, and response 200 counts it only on success.
                pendingFreeChat = true;
                requestChatStatus(2, 200, StringDecoder.decode(""), false);
                break;
            case R.id.yh_chat_temp_prompt_ll:
                // Sends a typed system message and gives this handler the value 3, which leads to
                // handler case 3 marking the service type answered.
                ChatMessageHelper.sendTextMessage(StringDecoder.decode(""),
                        targetUserId, JsonBuilder.buildTypeJson(
                                StringDecoder.decode("")),
                        messageHandler,
                        3);
                break;
            case R.id.yh_chat_replydate_prompt_ll:
// 页面埋点统计
                AnalyticsTracker.trackByTab(2);

                // A reply-date limit of -1 means unlimited. Otherwise, once the reply count
                // reaches the limit (for example 5 of 5), the user is sent to the VIP page with a
                // route back to this chat.
                if (MyApplication.userConfig.getReplyDateLimit() == -1) {
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestBuilder.buildPublishRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
                            .executeWithTag(getSelf(), 401, StringDecoder.decode(""));
                } else {
                    if (MyApplication.userConfig.getReplyDateCount() >= MyApplication.userConfig.getReplyDateLimit()) {
                        showToast2(StringDecoder.decode(""));
                        startActivityWithTwoExtras(VipActivity.class, StringDecoder.decode(""), ChatFragmentActivity.class, StringDecoder.decode(""), targetUserId);
                    } else {
                        showLoadingDialog(StringDecoder.decode(""));
                        RequestBuilder.buildPublishRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
                                .executeWithTag(getSelf(), 401, StringDecoder.decode(""));
                    }
                }
                break;
            case R.id.yh_chat_agreedate_prompt_ll:
// 页面埋点统计
                AnalyticsTracker.trackByMode(2);
                // Agreeing is allowed when the limit is -1 or the count is still below it; the
                // request carries the inviter id and the date id.
                if (MyApplication.userConfig.getAgreeDateLimit() == -1
                        || MyApplication.userConfig.getAgreeDateCount() < MyApplication.userConfig.getAgreeDateLimit()) {
                    showLoadingDialog(StringDecoder.decode(""));
                    RequestBuilder.buildLocationRequest("" + messageExtra.getInviterId(), messageExtra.getDateId(),
                            null, null).executeWithTag(getSelf(), 402,
                            StringDecoder.decode(""));
                } else {
                    showToast2(StringDecoder.decode(""));
                    startActivityWithTwoExtras(VipActivity.class, StringDecoder.decode(""), ChatFragmentActivity.class, StringDecoder.decode(""), targetUserId);
                }
                break;
            case R.id.yh_chat_gift_prompt_ll:
// 页面埋点统计
                AnalyticsTracker.trackGiftPromptEvents();
                requestGiftReceive();
                break;

//            快速回复
            case R.id.yh_chat_quick_reply_rl:
// 页面埋点统计
                AnalyticsTracker.trackFreeReplyEvents();
                // Mode 2 sends the greeting from response 101 with its extra; whatever the send
                // result, the user then gets chat or the VIP prompt and the cached message is
                // removed.
                sendQuickReply(greeting.getContent(), greeting.getExtra(), 2);
                break;
            case R.id.jm_conversation_gifts_give_btn:
// 页面埋点统计
                AnalyticsTracker.trackPayEvents();
                // When the balance is short, the recharge screen opens, for either currency, with
                // this class as the return target. No send request is made.
                if (!canGive) {
                    if (TextUtils.equals(giftCurrency, StringDecoder.decode(""))) {
// 页面埋点统计
                        AnalyticsTracker.trackRefundEvents();

                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChatFragmentActivity.class);
                    } else {
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChatFragmentActivity.class);
                    }
                    break;
                } else {
                    // The free flag is 1 only for gifts in one of the two currencies.
                    requestGiftSend(2, goods.getId(),
                            TextUtils.equals(giftCurrency, StringDecoder.decode("")) ? 1 : 0, targetUserId, 0);
                }
                break;
            case R.id.jm_conversation_gifts_cancle_btn:
                // Cancelling the gift list goes back to the gift prompt with the configured text.
                giftStub.setVisibility(View.GONE);
                switchState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                break;
            case R.id.jm_conversation_presents_recharge_ll:
                startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChatFragmentActivity.class);
                break;
//            发送礼物
            case R.id.jm_conversation_presents_give_btn:
                // Without a selection a toast asks for one. With one, the popup closes and the
                // purchase is requested; the present message itself is sent only by response 502.
                if (selectedPresent != null) {
                    presentsPopup.dismiss();
                    if (!TextUtils.isEmpty(targetUserId)) {
                        requestSendPresent(Long.parseLong(targetUserId), null, selectedPresent.getId());
                    }
                } else {
                    showToast2(StringDecoder.decode(""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the bought gift as a rich message with the goods name, a fixed text, the image and a
     * JSON extra. On success it hides the gift list, saves the state flag as true and runs the
     * panel decision again; a failure does nothing.
     */
    private void sendGiftMessage(Goods goods, long chatId) {
        String payload = buildGiftJson(goods, chatId);
        final String giftMsg = StringDecoder.decode("");
        RichContentMessage msg = RichContentMessage.obtain(goods.getName(), giftMsg, goods.getImage());
        msg.setExtra(payload);
        RongIM.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, targetUserId, msg, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
// no-op
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        showToast2(StringDecoder.decode(""));
                        giftStub.setVisibility(View.GONE);
                        ChatMessageHelper.saveChatState(targetUserId, null, null, true, null, null,
                                null,
                                null, null);
                        onMessageExtraChanged(Prefs.getString(StringDecoder.decode("") + MyApplication.getCurrentUserId().longValue() + targetUserId));
                    }
                }, null);
    }

    /**
     * Builds the gift payload from the sender nickname, chat id and goods fields, with the goods
     * id stored under two keys. If put throws JSONException, the keys added so far are still
     * returned.
     */
    private String buildGiftJson(Goods goods, long chatId) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));
            object.put(StringDecoder.decode(""), MyApplication.currentUser.getNickname());
            object.put(StringDecoder.decode(""), chatId);
            object.put(StringDecoder.decode(""), goods.getId());
            object.put(StringDecoder.decode(""), goods.getName());
            object.put(StringDecoder.decode(""), goods.getId());
            object.put(StringDecoder.decode(""), goods.getImage());
            object.put(StringDecoder.decode(""), goods.getCoinPrice());
            object.put(StringDecoder.decode(""), goods.getDiamondPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Setting needsRefresh makes the next onResume run the panel decision again. Removing the
     * AudioPlayer listener stops callbacks to a screen that is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!needsRefresh) {
            needsRefresh = true;
        }
        AudioPlayer.getInstance().setListener((ChatEventListener) null);
        MobclickAgent.onPause(this);
    }

/*
    发送消息
*/
    protected void sendQuickReply(final String text, final String extra, final int mode) {
        // Sends a text reply to the partner. Mode 1 is an answer option and mode 2 the greeting
        // quick reply. Both success and failure call updateAfterSend, so the panel moves on either
        // way; failure also saves text, extra, mode and the failed id for retryFailedMessages.
        TextMessage content = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            content.setExtra(extra);
        }
        RongIM.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, "" + targetUserId, content,
                        null, null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                updateAfterSend();
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                                Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId().longValue() + targetUserId, text + StringDecoder.decode("") + extra + StringDecoder.decode("") + mode + StringDecoder.decode("") + integer);
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                updateAfterSend();
                                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                                if (mode == 1) {
// 页面埋点统计
                                    AnalyticsTracker.trackEventWithValueSend();

                                }

                            }

                            // Mode 1 saves a new status, reports it, and either opens chat for VIP
                            // or shows the covered or VIP state depending on the
                            // free-chat-after-answer config. The options are then removed from the
                            // cached message so they are not shown again. Mode 2 removes the
                            // cached message.
                            private void updateAfterSend() {
                                switch (mode) {
                                    case 1:
                                        ChatMessageHelper.saveChatState(targetUserId, StringDecoder.decode(""), null,
                                                false, null, null, null, null, null);
                                        requestChatStatus(1, 200, null, true);

                                        if (MyApplication.isVip()) {
                                            switchState(stateChat, null);
                                        } else {
                                            if (MyApplication.userConfig.isFreeChatAfterAnswer()) {
                                                ChatMessageHelper.saveFlag(targetUserId, true);
                                                switchState(stateNone, null);

                                            } else {
                                                switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
                                            }
// 页面埋点统计
                                            AnalyticsTracker.trackListEvents();
                                        }

                                        messageExtra.setOptions((List<QuestionOption>) null);
                                        CacheStore.put(messageId, messageExtra);
                                        break;
                                    case 2:
                                        if (MyApplication.isVip()) {
                                            switchState(stateChat, null);
                                        } else {
                                            switchState(stateVipPrompt, MyApplication.userConfig.getChatVipPromptText());
// 页面埋点统计
                                            AnalyticsTracker.trackListEvents();
                                        }

                                        CacheStore.remove(messageId);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }, null);
    }

    @Override
    public void onMessageExtraChanged(String messageId) {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        if (TextUtils.isEmpty(messageId) || messageId.endsWith(targetUserId)) {
            messageHandler.obtainMessage(11, messageId).sendToTarget();
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    @Override
    public void onTitleChanged(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatNameText.setText(TextUtils.isEmpty(title) ? conversationTitle : title);
            }
        });
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.yh_chat_gift_viewstub:
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                giftInflated = true;
                break;
            case R.id.yh_chat_option_group_viewstub:
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                optionGroupInflated = true;
                break;
            case R.id.yh_chat_accept_gift_viewstub:
                acceptGiftInflated = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (conversationFragment == null) {
            super.onBackPressed();
        } else if (!conversationFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUserUpdated(User user) {
        this.callUser = user;
        if (CallHelper.isCallEnabled()) {
            if (MyApplication.currentUser.getDiamonds() != null && MyApplication.currentUser.getDiamonds() >= MyApplication.userConfig.getCallMinBalance()) {
                showPayDialog(1, 1);
            } else {
// 页面埋点统计
                Analytics2.trackPaidCallClick();
                if (!MyApplication.isPrivilegedUser() && MyApplication.userConfig != null) {
                    if ((MyApplication.userConfig.getVoiceVipMode() == 1
                            && Prefs.hasFlag(StringDecoder.decode("")))
                            || MyApplication.userConfig.getVoiceVipMode() == 2) {
                        showToast2(StringDecoder.decode(""));
                        startActivity2(VipActivity.class);
                    } else if (MyApplication.userConfig.getVoicePayMode() == 1) {
                        startActivityWithExtra(QuickPayFcoinActivity.class,
                                StringDecoder.decode(""), Integer.valueOf(1));
                    } else {
                        showPayDialog(2, 1);
                    }
                } else {
                    showPayDialog(2, 1);
                }
            }
        } else {
            showToast2(StringDecoder.decode(""));
        }
    }

    /**
     * Shows the pay dialog. Confirming type 1 calls startVoiceCall with mediaMode as its first
     * argument (callType) and 0 as its media mode. Type 2 opens recharge. The dialog is dismissed
     * on each path.
     */
    private void showPayDialog(final int type, final int mediaMode) {
        final PayDialog dialog = new PayDialog(getSelf(), type);
        dialog.setOnChoiceListener(new PayDialog.OnChoiceListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        startVoiceCall(mediaMode, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
                                Integer.valueOf(1));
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

    /**
     * The call request (331) is sent only when signaling is ready, the signaling API exists and
     * reports online as 1. Otherwise nothing happens and no message is shown.
     */
    private void startVoiceCall(int callType, int mediaMode) {
        if (CallHelper.isSignalingReady() && SignalingService.signalingApi != null
                && SignalingService.signalingApi.isOnline() == 1) {
            showLoadingDialog(StringDecoder.decode(""));
            RequestBuilder.buildLongIntIntRequest(Long.valueOf(targetUserId).longValue(), callType,
                    mediaMode).executeWithTag(getSelf(), 331, StringDecoder.decode(""));
        }
    }

/*
* 弹出礼物列表
* */
    private void showGiftPopup() {
        // The first tap requests the present list (501), and the response builds the popup and
        // calls this again. After that the popup is refreshed and shown directly.
        if (presentsPopup == null) {
            requestPresentList(2, 501);
        } else {
            refreshPresentPopup();
            // The popup height is measured once as content height plus button height plus 12 dp,
            // for example 600 + 120 + 36 px at density 3 = 756. The negative y offset places it
            // above the gift button.
            if (presentsPopupHeight == 0) {
                presentsPopup.getContentView().measure(0, 0);
                presentsPopupHeight = presentsPopup.getContentView().getMeasuredHeight()
                        + giftButton.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0f);
            }
            // Showing a popup from a finishing activity can fail because its window is going away,
            // so the show is skipped then.
            if (!isFinishing()) {
                presentsPopup.showAsDropDown(giftButton, 0, -presentsPopupHeight);
            }
        }
    }

    /**
     * Loads the present list with the given flag; the showGiftPopup path uses flag 2 and request
     * code 501.
     */
    private void requestPresentList(int flag, int reqId) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildAvatarIntRequest(flag).executeWithTag(getSelf(), reqId, StringDecoder.decode(""));
    }

    /**
     * Buys the present with request 502. The present id goes in the last argument, and the
     * response sends the present message.
     */
    private void requestSendPresent(long toUserId, String message, int messageId) {
        showLoadingDialog(StringDecoder.decode(""));
        RequestBuilder.buildLongStringIntRequest(toUserId, message, messageId)
                .executeWithTag(getSelf(), 502, StringDecoder.decode(""));
    }

    /**
     * Builds the present popup. The first present is preselected, and the balance text view is
     * stored as the content view's tag so refreshPresentPopup can find it. Focusable,
     * outside-touchable and a background drawable let taps outside close it.
     */
    private void showPresentPopup(List<Present> presents) {

        presentsPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(ChatFragmentActivity.this)
                .inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView horizontalListView =
                (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);
        TextView gestureNumText =
                (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) contentView
                .findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveGestureButton =
                (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);

        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentsAdapter = new PresentAdapter(ChatFragmentActivity.this, messageHandler, presents);
        horizontalListView.setAdapter(presentsAdapter);
        horizontalListView.setDividerWidth(CommonUtils.dpToPx(ChatFragmentActivity.this, 10.0f));
        horizontalListView.setOnItemClickListener(this);
        rechargeLayout.setOnClickListener(this);
        giveGestureButton.setOnClickListener(this);
        contentView.setTag(gestureNumText);
        presentsPopup.setContentView(contentView);
        presentsPopup.setFocusable(true);
        presentsPopup.setOutsideTouchable(true);
        presentsPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shows the current diamond balance and resets the selection to the first present each time
     * the popup reopens.
     */
    private void refreshPresentPopup() {
        String coinsText =
                CommonUtils.formatNumber(MyApplication.currentUser.getDiamonds());
        ((TextView) presentsPopup.getContentView().getTag()).setText(coinsText);
        selectedPresent = presentsAdapter.getPresent(0);
        presentsAdapter.setSelectedPosition(0);
        presentsAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the bought present as an empty text message whose JSON extra holds its id, name
     * (passed as extra), image URL and size. The send callbacks do nothing, so a failed send
     * leaves no record.
     */
    private void sendRichStub(int messageId, String extra, String url, int imageWidth,
                              int imageHeight) {
        TextMessage content = TextMessage.obtain("");
        io.rong.imlib.model.Message msg = io.rong.imlib.model.Message
                .obtain(targetUserId, Conversation.ConversationType.PRIVATE, content);
        try {
            content.setExtra(new JSONObject().put(StringDecoder.decode(""), StringDecoder.decode(""))
                    .put(StringDecoder.decode(""), messageId)
                    .put(StringDecoder.decode(""), extra)
                    .put(StringDecoder.decode(""), url)
                    .put(StringDecoder.decode(""), imageWidth)
                    .put(StringDecoder.decode(""), imageHeight).toString());
            msg.setContent(content);
            RongIM.getInstance()
                    .sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {
// no-op
                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
// no-op
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message,
                                            RongIMClient.ErrorCode errorCode) {
// no-op
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPresent = presentsAdapter.getPresent(position);
        presentsAdapter.setSelectedPosition(position);
        presentsAdapter.notifyDataSetChanged();
    }


}
