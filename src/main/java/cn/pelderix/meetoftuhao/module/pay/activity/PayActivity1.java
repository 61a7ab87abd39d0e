/*
 * Drives a checkout screen for one order described by a PayTag intent extra: it shows the title,
 * quantity, price and an optional deposit field, lists payment channels in an expandable list, and
 * turns a channel tap into an order request to the server. Taps reach the Handler through
 * onGroupClick or the adapter, and its cases call submitPay; each server reply returns to
 * onResponse under the request code that was sent. Replies then start the WeChat SDK request, hand
 * a pay string to AlipayHelper, open an embedded page or show a toast. Broadcasts handled by
 * payReceiver drive analytics, reporting and a phone-binding follow-up, while the adapter's
 * editing flag serves as a lock against duplicate orders.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.agoracall.core.RongCloudEvent;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.model.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.model.PayItem;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.BindPhoneDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayTipDialog;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.Analytics2;
import frame.analytics.service.MyBackService;
import frame.net.model.ApiResponse;
import frame.util.Prefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and footer views and as the group click listener
 * for the channel list, so all user input enters through onClick and onGroupClick.
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Action broadcast from onResponse when the confirmation reply carries the matching phone
     * value; registerPayReceiver listens for it.
     */
    public static final String ACTION_PAY_SUCCESS = StringDecoder.decode("");
    /**
     * Action broadcast from onResponse for the other confirmation outcomes, carrying
     * EXTRA_PAY_STATUS 1 for request 311 and 2 otherwise.
     */
    public static final String ACTION_PAY_FINISHED = StringDecoder.decode("");
    public static final String EXTRA_PAY_STATUS = StringDecoder.decode("");
    private LinearLayout backLayout;
    private LinearLayout prepaidLayout;
    private EditText prepaidEdit;
    private TextView prepaidText;
    private TextView payTitleText;
    private TextView payNumText;
    private TextView payPriceText;
    private LinearLayout activityDescLayout;
    private TextView activityDetailText;
    private TextView termsText;
    private AnimatedExpandableListView payListView;
    private PayExpandableAdapter payAdapter;
    /**
     * Read from the intent in checkDailyReset and dereferenced without null checks in most
     * methods, so the screen must be started with this extra present.
     */
    private PayTag payTag;
    /**
     * Intent extra defaulting to 0; with 0, neither the recharge nor the purchase branch of the
     * Analytics2 calls runs.
     */
    private int payType; //1-充值，2-购买

    /**
     * Pay string taken from a 111 reply and handed to AlipayHelper.pay2 or embedded in the H5 page
     * address.
     */
    private String payInfo;
    /**
     * Single request object reused for every 112 reply; each reply overwrites all seven fields
     * before sendReq.
     */
    private PayReq payReq;
    /**
     * Set only by the 111 and 112 replies; the finished broadcast sends its status report only
     * when this is non-empty, so a finish before any order reply reports nothing.
     */
    private String orderNo; //订单ID

    private IWXAPI wxApi;
    /**
     * When the intent sets this flag, onCreate and onGroupClick record extra price-tagged
     * analytics events.
     */
    private boolean autoSubmit = false;  //支付状态上报
    /**
     * Created lazily on the first 888 message and reused afterwards.
     */
    private BindPhoneDialog confirmDialog;
    /**
     * Created lazily on the first delayed 212 message; dismissLoading closes only this dialog, not
     * the one from showLoadingDialog.
     */
    private ChoiceDialog loadingDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: checkDailyReset must run first because bindPayInfo needs payTag and
        // loadPayMethods needs wxApi.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_pay_main);
        AnalyticsTracker.trackPayPageEvent();
        checkDailyReset();
        initViews();
        bindPayInfo();
        // Starts with both wallet channels allowed; the request 87 sent below may later trim the
        // list when its reply arrives.
        loadPayMethods(true, true);
        registerPayReceiver();
        Analytics2.trackPayPageShow();
        // Asks for the channel switches; the reply goes to case 87 in onResponse, which rebuilds
        // the list.
        RequestBuilder.buildSessionConfigRequest().send(getSelf(), 87);
    }

    /**
     * Loads the launch extras and builds the WeChat API handle; autoSubmit is read last because
     * its event needs payTag's price.
     */
    private void checkDailyReset() {
        payTag = (PayTag) getIntent().getSerializableExtra(StringDecoder.decode(""));  //充值界面传递的相关参数
        payType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        payReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(""); //用于微信支付

        autoSubmit = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        if (autoSubmit) {
            AnalyticsTracker.trackAutoPayEvent(payTag.getPrice());
        }
    }

    /**
     * Headers and footers are added here, before loadPayMethods calls setAdapter, because older
     * ListView versions reject addHeaderView after an adapter is set.
     */
    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
        payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);

        // Inflated with a null parent since the list itself becomes the parent when the view is
        // added as a header.
        View headerView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
        prepaidLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_prepaid_ly);
        prepaidEdit = (EditText) headerView.findViewById(R.id.yh_pay_main_prepaid_edt);
        prepaidText = (TextView) headerView.findViewById(R.id.yh_pay_main_prepaid_tx);
        activityDescLayout = (LinearLayout) headerView.findViewById(R.id.yh_pay_main_activity_desc_ly);
        activityDetailText = (TextView) headerView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
        payTitleText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_title_tx);
        payNumText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_num_tx);
        payPriceText = (TextView) headerView.findViewById(R.id.yh_pay_main_pay_price_tx);

        View footerView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
        termsText = (TextView) footerView.findViewById(R.id.yh_pay_main_terms_tx);

        payListView.addHeaderView(headerView);
        payListView.addFooterView(footerView);

        backLayout.setOnClickListener(this);
        prepaidText.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    /**
     * Fills the header from payTag; the deposit row and the activity text are mutually exclusive,
     * since the description shows only when the deposit flag is not TRUE.
     */
    private void bindPayInfo() {
        if (payTag.getShowPrepaid() != null && payTag.getShowPrepaid()) {
            prepaidLayout.setVisibility(View.VISIBLE);
            // Pre-fills the deposit last entered by this user; the key is the same prefix plus
            // user id that submitPay writes after a purchase request.
            String prepaidStr = Prefs.getString(StringDecoder.decode("") + MyApplication.currentUser.getUserId());
            if (!TextUtils.isEmpty(prepaidStr)) {
                prepaidEdit.setText(prepaidStr);
            }
        } else {
            prepaidLayout.setVisibility(View.GONE);
        }

        // Boolean.TRUE.equals treats a null flag as false, matching the explicit null check above.
        if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !Boolean.TRUE.equals(payTag.getShowPrepaid())) {
            activityDescLayout.setVisibility(View.VISIBLE);
            activityDetailText.setText(payTag.getActivityDesc());
        } else {
            activityDescLayout.setVisibility(View.GONE);
        }

        // getPayType is compared with equals directly, so a null pay type would throw here.
        if (payTag.getPayType().equals(StringDecoder.decode(""))) {
            payTitleText.setText(StringDecoder.decode(""));
        } else {
            payTitleText.setText(StringDecoder.decode(""));
        }
        payNumText.setText(payTag.getPayNum());
        payPriceText.setText(StringDecoder.decode("") + payTag.getPrice());
    }

    /**
     * The list instance is kept for the life of the screen and refilled in place; the adapter was
     * built with this same instance.
     */
    private List<PayGroup> payItems = new ArrayList<PayGroup>();

    /**
     * Rebuilds the channel groups: the WeChat entry needs both the flag and an installed WeChat
     * app, and the wallet groups carry a pay code while the card groups carry one child item
     * instead.
     */
    private void loadPayMethods(boolean yyWxPay, boolean yyAliPay) {
        payItems.clear();
        if (yyWxPay && wxApi.isWXAppInstalled()) {
            payItems.add(new PayGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_weixin, StringDecoder.decode("")));
        }
        if (yyAliPay) {
            payItems.add(new PayGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_zhifubao, StringDecoder.decode("")));
        }

        if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
            // Card groups each hold a single PayItem, 1 or 2, so they expand to one child rather
            // than acting as a direct button.
            payItems.add(new PayGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_card, null).addItem(new PayItem(1)));
            payItems.add(new PayGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_rechange_card, null).addItem(new PayItem(2)));
        }

        // The adapter is created on the first call from onCreate; the later call from the 87 reply
        // only refreshes it, keeping the list's listener and editing state.
        if (payAdapter == null) {
            // The adapter gets the Handler, which is how card children can post messages 114 and
            // 115 with a card object.
            payAdapter = new PayExpandableAdapter(getSelf(), payItems, handler);
            payListView.setAdapter(payAdapter);
            payListView.setOnGroupClickListener(this);
            // Editing true unlocks submitPay; it is cleared while an order request is in flight.
            payAdapter.setEditing(true);
        } else {
            payAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 groups act as buttons that post 111 or 112 to the Handler, while other groups toggle
     * expansion; returning true stops the list's own expand/collapse from also running.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (payAdapter.getGroupType(groupPosition) == 0) {
            String channelId = ((PayGroup) payAdapter.getGroup(groupPosition)).payCode;
            // A group with an empty pay code does nothing on tap.
            if (!TextUtils.isEmpty(channelId)) {
                if (channelId.equals(StringDecoder.decode(""))) {
                    handler.obtainMessage(111).sendToTarget();
                } else if (channelId.equals(StringDecoder.decode(""))) {
                    handler.obtainMessage(112).sendToTarget();
                }

                // With autoSubmit set, the chosen channel is also tracked with index 2 or 3.
                if (autoSubmit) {
                    if (channelId.equals(StringDecoder.decode(""))) {
                        AnalyticsTracker.trackIndexedEvent(payTag.getPrice(), 2);
                    } else if (channelId.equals(StringDecoder.decode(""))) {
                        AnalyticsTracker.trackIndexedEvent(payTag.getPrice(), 3);
                    }
                }
            }
        } else {
            if (payListView.isGroupExpanded(groupPosition)) {
                payListView.collapseGroupWithAnimation(groupPosition);
            } else {
                payListView.expandGroupWithAnimation(groupPosition);
            }
        }
        return true;
    }

    /**
     * From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts from
     * this app reach it; apps targeting newer levels must pass an export flag or registration
     * throws.
     */
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY_SUCCESS);  //充值成功
        filter.addAction(ACTION_PAY_FINISHED); //充值完成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter);
        }
    }

    /**
     * Handles the two pay broadcasts; the first branch does the post-payment work and the second
     * reports the final order status.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringDecoder.decode(""))) { //充值成功
                // Status 1 and 2 record indexed events 2 and 3; the default of -1 or any other
                // value records none.
                int payStatus = intent.getIntExtra(StringDecoder.decode(""), -1);
                switch (payStatus) {
                    case 1:
                        AnalyticsTracker.trackIndexedEventExtra(payTag.getPrice(), 2);
                        break;

                    case 2:
                        AnalyticsTracker.trackIndexedEventExtra(payTag.getPrice(), 3);
                        break;
                }

                // Same background report call that submitPay makes before ordering, here sent with
                // the paid price.
                startService(new Intent(PayActivity1.this, MyBackService.class).setAction(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), payTag.getPrice()));
                Analytics.reportPay(MyApplication.currentUser, MyApplication.analyticsEnabled);
                // If the stored value is empty the bind-phone dialog is shown (888); otherwise
                // request 666 is sent directly, so both paths end in the 666 or 777 reply.
                if (TextUtils.isEmpty(Prefs.getString(StringDecoder.decode("")))) {
                    handler.sendEmptyMessage(888); //电话验证
                } else {
                    showLoadingDialog(null);
                    RequestBuilder.buildIdCountRequest(payTag.getTargetId(), 0).send(getSelf(), 666, StringDecoder.decode(""));
                }

                if (payTag.getPayType().equals(StringDecoder.decode(""))) { //用户充值
                    AnalyticsTracker.trackActivityEventWithValue(payTag.getPrice());
                    AnalyticsTracker.trackErrorEventWithValue(payTag.getPayNum());

                    // Example: price "12.50" is sent as "12"; a null price leaves the amount as
                    // the empty string.
                    String loadedMoney = "";
                    if (payTag.getPrice() != null) {
                        loadedMoney = formatAmount(payTag.getPrice());
                    }
                    if (payType == 1) {
                        Prefs.putBoolean(StringDecoder.decode(""), true);
                        Analytics2.trackRechargeSuccess(); //平台支付统计 充值
                        Analytics2.trackRechargeAmount(loadedMoney);
                    } else if (payType == 2) {
                        Analytics2.trackPurchaseSuccess(); //平台支付统计 购买
                        Analytics2.trackPurchaseAmount(loadedMoney);
                    }
                } else {
                    AnalyticsTracker.trackCommentEventWithValue(payTag.getPrice());
                    AnalyticsTracker.trackCacheEventWithValue(payTag.getPrice());

                    Prefs.putBoolean(StringDecoder.decode(""), true);
                    Prefs.putBoolean(StringDecoder.decode(""), true);
                    Prefs.putBoolean(StringDecoder.decode(""), true);

                    // Connects the chat client only when its state is 0 before inserting the local
                    // message.
                    if (RongCloudEvent.getInstance().state == 0) {
                        RongCloudEvent.getInstance().connect(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    // Inserts a local notice into a customer-service conversation and pins it to
                    // the top; the callbacks are null, so failures are not reported here.
                    InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(StringDecoder.decode(""));
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), StringDecoder.decode(""), notificationMessage, null);
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), true, null);
                }

                // Closes only the confirmation dialog; the loading dialog shown at the 666 request
                // is closed by onResponse when its reply arrives.
                dismissLoading();

            } else if (action.equals(StringDecoder.decode(""))) { //充值完成
                int payStatus = intent.getIntExtra(StringDecoder.decode(""), -1);
                String resultCode = intent.getStringExtra(StringDecoder.decode(""));
                String channelId = intent.getStringExtra(StringDecoder.decode(""));
                boolean isIapPaySuccess = intent.getBooleanExtra(StringDecoder.decode(""), false);
                // Sent with request code 0, whose reply onResponse handles silently: no toast
                // because whatValue is 0, and setPayListEnabled ignores 0.
                if (!StringDecoder.decode("").equals(StringDecoder.decode("")) && !TextUtils.isEmpty(orderNo)) {
                    RequestBuilder.buildIntStringTripleFlagRequest(payStatus, orderNo, resultCode, channelId, isIapPaySuccess).send(getSelf(), 0, StringDecoder.decode(""));
                }

                dismissLoading();
            }
        }

    };

    /**
     * Truncates toward zero through an int cast, e.g. "9.99" gives "9" and "-1.5" gives "-1";
     * unparsable text gives "". Double.parseDouble throws NullPointerException for null, which is
     * not caught, so callers check for null first.
     */
    private String formatAmount(String amount) {
        String temp = "";
        try {
            temp = String.valueOf((int) Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return temp;
    }

    public void dismissLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * The value 212 is both this Handler message and the request code of the confirmation request,
     * and onResponse compares against it when building the finished broadcast.
     */
    private final int delayedMessageWhat = 212;

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * every case runs on the UI thread. Each payment case calls submitPay with a channel id, an
     * optional card object, a type and the request code under which the reply should return.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    // When the two decoded constants match, the fixed channel 4 with type 1 is
                    // used; otherwise the channel comes from resolvePayCode(1) with type -1.
                    if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                        submitPay(4, null, 1, 111);
                    } else {
                        int channelId = resolvePayCode(1);
                        submitPay(channelId, null, -1, 111);
                    }
                    break;

                case 112:
                    // Same choice as case 111, using type 2 or resolvePayCode(2).
                    if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                        submitPay(4, null, 2, 112);
                    } else {
                        int channelId = resolvePayCode(2);
                        submitPay(channelId, null, -1, 112);
                    }
                    break;

                case 114: //银行卡支付
                    // msg.obj must be a BankCard here, or the cast throws.
                    BankCard bankCard = (BankCard) msg.obj;
                    submitPay(4, bankCard, 3, 114);
                    break;

                case 115: //充值卡支付
                    // msg.obj must be a RechangeCard here, or the cast throws.
                    RechangeCard rechargeCard = (RechangeCard) msg.obj;
                    submitPay(4, rechargeCard, 4, 115);
                    break;

                case delayedMessageWhat:
                    StringDecoder.decode("");
                    // The payload is the description text from a 112 reply, posted 1.5 seconds
                    // after the payment request was launched.
                    final String payCostId = (String) msg.obj;
                    if (loadingDialog2 == null) {
                        loadingDialog2 = new ChoiceDialog(PayActivity1.this, R.style.Dialog);
                        loadingDialog2.setCancelable(false);
                        loadingDialog2.setMessage(StringDecoder.decode(""));
                        loadingDialog2.leftButton.setText(StringDecoder.decode(""));
                        loadingDialog2.rightButton.setText(StringDecoder.decode(""));
                        loadingDialog2.rightButton.setTag(StringDecoder.decode("")); //用于获取按钮值
                    }
                    // The listener is replaced on every message so the confirm button always sends
                    // the latest payCostId, even though the dialog itself is built once.
                    loadingDialog2.setConfirmListener(new ChoiceDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            showLoadingDialog(null);
                            // Request code 212 routes the reply to the confirmation case in
                            // onResponse.
                            RequestBuilder.buildStringPairUpdateRequest(StringDecoder.decode(""), payCostId).send(getSelf(), 212);
                        }

                    });
                    loadingDialog2.show();
                    break;

                case 444:
                    // Shows the text only when it is non-empty.
                    String toastText = (String) msg.obj;
                    if (!TextUtils.isEmpty(toastText)) {
                        showToast2(toastText);
                    }
                    break;

                case 888:  //充值成功后弹出是否绑定手机号提示
                    // Both dialog choices send the same request and differ only in request code,
                    // 666 after binding and 777 after skipping, so onResponse can tell which path
                    // was taken.
                    if (confirmDialog == null) {
                        confirmDialog = new BindPhoneDialog(PayActivity1.this, R.style.Dialog);
                        confirmDialog.setOnBindListener(new BindPhoneDialog.OnBindListener() {

                            @Override
                            public void onBind() {
                                showLoadingDialog(null);
                                RequestBuilder.buildIdCountRequest(payTag.getTargetId(), 0).send(getSelf(), 666, StringDecoder.decode(""));//绑定手机返回
                            }

                            @Override
                            public void onSkip() {
                                showLoadingDialog(null);
                                RequestBuilder.buildIdCountRequest(payTag.getTargetId(), 0).send(getSelf(), 777, StringDecoder.decode(""));  //不绑定手机返回
                            }

                        });
                    }
                    confirmDialog.show();
                    break;

            }

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_main_back_ly: //返回
                // A preference flag is set on any back tap, before the user confirms leaving.
                Prefs.putBoolean(StringDecoder.decode(""), true);
                showExitConfirm();
                break;

            case R.id.yh_pay_main_terms_tx: //充值条款
                // Special terms content is shown only when the pay type matches and the build
                // channel appears in AppConstants.keyList.
                if (payTag.getPayType().equals(StringDecoder.decode("")) && Arrays.asList(AppConstants.keyList).contains(AppConstants.channelId)) {
                    startActivityWithTwoExtras(TermsServiceActivity.class, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), getString(R.string.terms_service_content_fcoin));
                } else {
                    startActivity2(TermsServiceActivity.class);
                }
                break;

            case R.id.yh_pay_main_prepaid_tx: //预付定金
                startActivity2(EventDetailsActivity.class);
                break;
        }
    }

    /**
     * Debounce state for submitPay; with the 1500 ms interval, taps at 10000 ms and 10800 ms send
     * one order, and a tap at 11600 ms sends another.
     */
    private long lastClickTime = 0;
    private final int minClickInterval = 1500;

    /**
     * Only proceeds when the adapter is editable (no order in flight) and 1.5 s have passed.
     * Math.abs means a clock that jumped backwards still allows the tap if the gap is large.
     * lastClickTime is updated even when deposit validation later fails, so a retry within 1.5 s
     * is ignored.
     */
    private void submitPay(int channelId, Object obj, int type, int whatValue) {
        long currentClickTime = System.currentTimeMillis();
        if (payAdapter.getEditing() && (Math.abs(currentClickTime - lastClickTime) >= minClickInterval)) {
            lastClickTime = currentClickTime;

            startService(new Intent(PayActivity1.this, MyBackService.class).setAction(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), payTag.getPrice())); //支付上报统计
            AnalyticsTracker.trackPayPageEvent();

            if (payTag.getPayType().equals(StringDecoder.decode(""))) {
                AnalyticsTracker.trackRechargeEvent();
                AnalyticsTracker.trackRechargeOrderEvent();
                if (payType == 1) {
                    Analytics2.trackRechargeClick();
                } else if (payType == 2) {
                    Analytics2.trackPurchaseClick();
                }
                showLoadingDialog(null);
                // The reply comes back to onResponse under whatValue (111, 112, 114 or 115), and
                // the list stays locked until setPayListEnabled sees that code.
                RequestBuilder.buildBankCardRequest(payTag.getProductId(), channelId, obj, type).send(getSelf(), whatValue);//生成订单
                payAdapter.setEditing(false);
            } else {
                AnalyticsTracker.trackPurchaseEvent();
                // An empty deposit is allowed and sent as is; a non-empty one must be numeric,
                // otherwise only a toast is shown and the list stays editable.
                String price = getTrimmedText(prepaidEdit); //预付定金
                if (!TextUtils.isEmpty(price) && !CommonUtils.isNumber(price)) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    showLoadingDialog(null);

                    // The optional coupon comes from the launch intent; without one the coupon id
                    // is sent as null.
                    UserCashCoupon couponItem = (UserCashCoupon) getIntent().getSerializableExtra(StringDecoder.decode(""));
                    RequestBuilder.buildBankCardNoteRequest(payTag.getProductId(), couponItem == null ? null : Long.valueOf(couponItem.getId()), channelId, obj, type, price).send(getSelf(), whatValue);
                    payAdapter.setEditing(false);
                    if (!TextUtils.isEmpty(price)) {
                        // Saves the deposit for the pre-fill in bindPayInfo, only after the
                        // request has been sent.
                        Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId(), price);
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response, int whatValue) {
        // Every reply closes the loading dialog first, whatever its request code.
        dismissLoadingDialog();

        JSONObject jsonObject = response.getJson();
        // optInt returns 0 when the key is missing, so a reply without a code takes the success
        // branches.
        int code = jsonObject.optInt(StringDecoder.decode(""));
        switch (whatValue) {
            case 87: //显示收费项
                if (code == 0) {
                    // Each switch defaults to true when its key is absent, so an older reply keeps
                    // both wallet channels.
                    boolean yyWxPay = jsonObject.has(StringDecoder.decode("")) ? jsonObject.optBoolean(StringDecoder.decode("")) : true;
                    boolean yyAliPay = jsonObject.has(StringDecoder.decode("")) ? jsonObject.optBoolean(StringDecoder.decode("")) : true;
                    loadPayMethods(yyWxPay, yyAliPay);
                }
                break;

            case 777: //不绑定电话返回
                // On success the config is applied and, for a user whose pay state is null or 0,
                // the state becomes 1 and a broadcast to Receiver follows after 1 s. On failure
                // the state is set to 1 and saved.
                if (code == 0) {
                    JsonParser.applyConfig(jsonObject, false);
                    if (MyApplication.currentUser.getPayState() == null || MyApplication.currentUser.getPayState() == 0) {
                        MyApplication.currentUser.setPayState(1);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(PayActivity1.this, Receiver.class);
                                intent.setAction(StringDecoder.decode(""));
                                sendBroadcast(intent);
                            }

                        }, 1000);
                    }
                } else {
                    MyApplication.currentUser.setPayState(1);
                    MyApplication.saveUserData();
                }

                // Both outcomes then open the phone-binding screen and close this one; the extra
                // is added only when a pending activity class is stored.
                if (MyApplication.alternateActivityClass == null) {
                    startActivity2(PhoneBoundActivity.class);
                } else {
                    startActivityWithExtra(PhoneBoundActivity.class, StringDecoder.decode(""), (Boolean) true);
                }
                finish();
                break;

            default:
                if (code == 0) {
                    switch (whatValue) {
                        case 111:
                            if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                                // In this branch only the pay string is read; orderNo is not set,
                                // so the later finished report is skipped.
                                payInfo = jsonObject.optString(StringDecoder.decode(""));
                            } else {
                                JSONObject wrapObj = jsonObject.optJSONObject(StringDecoder.decode(""));
                                // optJSONObject returns null when the key is missing, so this path
                                // requires the reply to carry that object.
                                payInfo = wrapObj.optString(StringDecoder.decode(""));
                                orderNo = jsonObject.optString(StringDecoder.decode(""));  //订单ID
                                int lockOrder = jsonObject.optInt(StringDecoder.decode(""));
                                // Lock states 1 to 3 show a toast and leave the inner switch;
                                // setPayListEnabled below still runs, so the list unlocks.
                                if (lockOrder == 1) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (lockOrder == 2) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (lockOrder == 3) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                // When the wrapped type matches, the pay string is shown in an
                                // embedded page and the helper is not called.
                                if (!wrapObj.isNull(StringDecoder.decode("")) && TextUtils.equals(wrapObj.optString(StringDecoder.decode("")), StringDecoder.decode(""))) { //H5支付
                                    startActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), StringDecoder.decode("") + payInfo + StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                                    break;
                                }
                            }
                            AlipayHelper alipayHelper = new AlipayHelper(this);
                            alipayHelper.pay2(payInfo);
                            break;

                        case 112: {
                            JSONObject plainData = null;
                            // One branch parses the data from a string and skips it unless
                            // CommonUtils.isValidJson accepts it; the other reads it as an object
                            // and also records orderNo and the lock state.
                            if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
                                String dataStr = jsonObject.optString(StringDecoder.decode(""));
                                if (CommonUtils.isValidJson(dataStr)) {
                                    try {
                                        plainData = new JSONObject(dataStr);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                plainData = jsonObject.optJSONObject(StringDecoder.decode(""));
                                orderNo = jsonObject.optString(StringDecoder.decode(""));//订单ID
                                int lockOrder = jsonObject.optInt(StringDecoder.decode(""));
                                if (lockOrder == 1) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (lockOrder == 2) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                                if (lockOrder == 3) {
                                    showToast2(StringDecoder.decode(""));
                                    break;
                                }
                            }
                            // Without payment data nothing is launched; only the list unlock below
                            // runs.
                            if (plainData != null) {
                                if (TextUtils.equals(plainData.optString(StringDecoder.decode("")), StringDecoder.decode(""))) { //H5支付
                                    startActivityWithStringExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), plainData.optString(StringDecoder.decode("")), StringDecoder.decode(""), plainData.optString(StringDecoder.decode("")), StringDecoder.decode(""), StringDecoder.decode(""));
                                } else {
                                    // Copies the seven signed fields into the reused PayReq; wxApi
                                    // is registered with the reply's app id before sendReq.
                                    payReq.appId = plainData.optString(StringDecoder.decode(""));
                                    payReq.partnerId = plainData.optString(StringDecoder.decode(""));
                                    payReq.prepayId = plainData.optString(StringDecoder.decode(""));
                                    payReq.packageValue = plainData.optString(StringDecoder.decode(""));
                                    payReq.nonceStr = plainData.optString(StringDecoder.decode(""));
                                    payReq.timeStamp = plainData.optString(StringDecoder.decode(""));
                                    payReq.sign = plainData.optString(StringDecoder.decode(""));
                                    wxApi.registerApp(plainData.optString(StringDecoder.decode("")));
                                    wxApi.sendReq(payReq);
                                }

                                // A non-empty description schedules message 212 after 1.5 s to ask
                                // for confirmation; onDestroy removes it if still pending.
                                String description = jsonObject.optString(StringDecoder.decode(""));
                                if (!TextUtils.isEmpty(description)) {
                                    Message msg = handler.obtainMessage();
                                    msg.obj = description;
                                    msg.what = delayedMessageWhat;
                                    handler.sendMessageDelayed(msg, 1500);
                                }
                            }
                            break;
                        }

                        case 114: //银行卡支付
                        case 115: //充值卡支付
                            // Card payments finish here with a toast and a return to the pending
                            // screen or a plain close.
                            showToast2(StringDecoder.decode(""));
                            startPendingOrFinish();
                            break;

                        case 212:
                        case 311:
                        case 312: {
                            String phoneNumber = jsonObject.optString(StringDecoder.decode(""));
                            // A matching phone value, compared ignoring case, is treated as
                            // success and sends ACTION_PAY_SUCCESS to payReceiver instead of the
                            // finished broadcast.
                            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equalsIgnoreCase(StringDecoder.decode(""))) {
                                showToast2(StringDecoder.decode(""));
                                sendBroadcast(new Intent(ACTION_PAY_SUCCESS));
                                break;
                            }
                            showToast2(StringDecoder.decode(""));
                            // Status is 1 only for request 311. The last boolean extra is false
                            // only for request 212, the confirmation sent from the dialog.
                            Intent intent = new Intent(ACTION_PAY_FINISHED).putExtra(EXTRA_PAY_STATUS, whatValue == 311 ? 1 : 2).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), whatValue != delayedMessageWhat);
                            sendBroadcast(intent);
                            break;
                        }

                        case 666: //绑定电话返回
                            // Like the 777 path, but the delayed Receiver broadcast waits 5 s and
                            // the screen leaves through startPendingOrFinish.
                            JsonParser.applyConfig(jsonObject, false);
                            if (MyApplication.currentUser.getPayState() == null || MyApplication.currentUser.getPayState() == 0) {
                                MyApplication.currentUser.setPayState(1);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent2 = new Intent(PayActivity1.this, Receiver.class);
                                        intent2.setAction(StringDecoder.decode(""));
                                        sendBroadcast(intent2);
                                    }

                                }, 5 * 1000);
                            }
                            startPendingOrFinish();
                            break;
                    }
                } else if (code == -1 && (whatValue == 111 || whatValue == 112)) {
                    if (!TextUtils.isEmpty(jsonObject.optString(StringDecoder.decode(""))))
                        showEmbedPage(jsonObject.optString(StringDecoder.decode("")));
                    else if (!TextUtils.isEmpty(jsonObject.optString(StringDecoder.decode(""))))
                        showErrorDialog(jsonObject.optString(StringDecoder.decode("")));
                } else if (whatValue != 0) {
                    showToast2("" + jsonObject.optString(StringDecoder.decode("")));
                }
                // Runs after every default-path reply, including the early breaks above, so a
                // rejected order still unlocks the list.
                setPayListEnabled(whatValue);
                break;
        }

    }

    /**
     * Opens the given content in the embedded HTML screen with two fixed extras.
     */
    private void showEmbedPage(String content) {
        startActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), content, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Creates a new tip dialog on each call, so repeated errors stack separate dialogs.
     */
    private void showErrorDialog(String errorText) {
        PayTipDialog pDialog = new PayTipDialog(getSelf());
        pDialog.setMessage(errorText);
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(false);
    }

    //设置支付选择列表可操作
    private void setPayListEnabled(int reqCode) {
        // Only the four order request codes unlock the list; confirmation, binding and config
        // replies leave it as it is.
        if (reqCode == 111 || reqCode == 112 || reqCode == 114 || reqCode == 115) {
            payAdapter.setEditing(true);
        }
    }

    @Override
    public void onNetworkError(int reqCode) {
        super.onNetworkError(reqCode);
        // Without this, a network failure on an order request would leave the list locked and
        // submitPay would ignore every later tap.
        setPayListEnabled(reqCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(payReceiver);
        // Drops a pending confirmation message so it cannot try to show a dialog for a destroyed
        // activity.
        handler.removeMessages(delayedMessageWhat);
    }

    /**
     * A stored pending activity class is relaunched with CLEAR_TOP and SINGLE_TOP, so an existing
     * instance is brought forward rather than stacked again. The field is then cleared so it is
     * used only once. Without one, this screen simply finishes.
     */
    private void startPendingOrFinish() {
        if (MyApplication.alternateActivityClass != null) {
            Intent mIntent = new Intent(getSelf(), MyApplication.alternateActivityClass);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getSelf().startActivity(mIntent);
            MyApplication.alternateActivityClass = null;
        } else {
            finish();
        }
    }

    private void showExitConfirm() {
        // Confirm closes the screen and cancel does nothing, leaving the user on the payment page.
        RechargeDialog pDialog = new RechargeDialog(this, 2);
        pDialog.setOnDialogClickListener(new RechargeDialog.OnDialogClickListener() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        pDialog.show();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key passed to this hook, not only back, opens the exit confirmation and is
        // reported as handled.
        showExitConfirm();
        return true;
    }

    /**
     * Maps the channel view (1 from message 111, 2 from message 112) to a numeric pay code by
     * testing decoded constants in order; the first matching branch wins, so later branches never
     * override earlier ones.
     */
    public static int resolvePayCode(int pView) {
        // Default result: any view other than 2 keeps 1 unless a branch sets another value.
        int fp = 1;
        if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            // The first three branches change the result only for view 2; view 1 keeps the default
            // 1.
            if (pView == 2) {
                fp = 5;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 6;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 7;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            // From here on both views get their own code, e.g. 8 for view 2 and 101 otherwise.
            if (pView == 2) {
                fp = 8;
            } else {
                fp = 101;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 9;
            } else {
                fp = 102;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            // In the seven-digit pairs the view 2 code is the other plus 100000, e.g. 1211700
            // against 1111700.
            if (pView == 2) {
                fp = 1211700;
            } else {
                fp = 1111700;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212000;
            } else {
                fp = 1112000;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1210100;
            } else {
                fp = 1110100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1210200;
            } else {
                fp = 1110200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 10;
            } else {
                fp = 201;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211500;
            } else {
                fp = 1111500;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 12;
            } else {
                fp = 301;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 13;
            } else {
                fp = 302;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 14;
            } else {
                fp = 303;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211400;
            } else {
                fp = 1111400;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211600;
            } else {
                fp = 1111600;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211800;
            } else {
                fp = 1111800;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212600;
            } else {
                fp = 1112600;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211900;
            } else {
                fp = 1111900;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212100;
            } else {
                fp = 1112100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212200;
            } else {
                fp = 1112200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212300;
            } else {
                fp = 1112300;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212400;
            } else {
                fp = 1112400;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1212500;
            } else {
                fp = 1112500;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            // Small pairs such as 48 and 313 follow no fixed offset, unlike the seven-digit pairs.
            if (pView == 2) {
                fp = 48;
            } else {
                fp = 313;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211200;
            } else {
                fp = 1111200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211200;
            } else {
                fp = 1111200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 49;
            } else {
                fp = 314;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 50;
            } else {
                fp = 315;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211300;
            } else {
                fp = 1111300;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1211100;
            } else {
                fp = 1111100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 15;
            } else {
                fp = 304;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 19;
            } else {
                fp = 309;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 22;
            } else {
                fp = 312;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220400;
            } else {
                fp = 1120400;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220500;
            } else {
                fp = 1120500;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220600;
            } else {
                fp = 1120600;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220700;
            } else {
                fp = 1120700;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1221200;
            } else {
                fp = 1121200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220800;
            } else {
                fp = 1120800;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1221100;
            } else {
                fp = 1121100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1220900;
            } else {
                fp = 1120900;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1221000;
            } else {
                fp = 1121000;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 17;
            } else {
                fp = 307;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 18;
            } else {
                fp = 308;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 20;
            } else {
                fp = 310;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 21;
            } else {
                fp = 311;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230100;
            } else {
                fp = 1130100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230800;
            } else {
                fp = 1130800;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230200;
            } else {
                fp = 1130200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230700;
            } else {
                fp = 1130700;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1231100;
            } else {
                fp = 1131100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230300;
            } else {
                fp = 1130300;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230400;
            } else {
                fp = 1130400;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230500;
            } else {
                fp = 1130500;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230600;
            } else {
                fp = 1130600;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1231200;
            } else {
                fp = 1131200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1230900;
            } else {
                fp = 1130900;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1231000;
            } else {
                fp = 1131000;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 16;
            } else {
                fp = 306;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 40;
            } else {
                fp = 306;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            // The last run of pairs keeps the same 100000 offset, e.g. 1250100 against 1150100.
            if (pView == 2) {
                fp = 1250100;
            } else {
                fp = 1150100;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250200;
            } else {
                fp = 1150200;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250300;
            } else {
                fp = 1150300;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250400;
            } else {
                fp = 1150400;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250500;
            } else {
                fp = 1150500;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250600;
            } else {
                fp = 1150600;
            }
        } else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
            if (pView == 2) {
                fp = 1250700;
            } else {
                fp = 1150700;
            }
        } else if (pView == 2) {
            fp = 2;
        }
        return fp;
    }

}
