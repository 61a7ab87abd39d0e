/*
 * Shows a dialog-styled screen where the user picks a coin package and pays for it with Alipay or
 * WeChat Pay. onCreate binds the views and asks for the package list (request 110) and a session
 * config (87) that can hide either pay option; it also registers a receiver for payment results. A
 * tap on a pay option posts handler message 111 or 112, and startPay reuses that number as the
 * request code, so onResponse routes the order reply to the matching pay client or to an embedded
 * web page. Results come back as broadcasts or, after WeChat, as a status check (212) sent from
 * onResume. A confirmed success then triggers request 120, whose reply closes the screen.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics2;
import frame.analytics.service.MyBackService;
import frame.listener.DebouncedClickListener;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Package chosen in the grid. It is set to the first entry when a non-empty list loads and is
	 * read by startPay and by the success branch of payReceiver. The pay buttons stay unclickable
	 * until that load, so startPay is not reached before this is set.
	 */
	private PayTag selectedTag = null;
	private List<PayTag> payTags;
	private GridView fcoinTypeGrid;
	private TextView describeText;
	private ImageView closeIcon;
	private PayTagAdapter payTagAdapter;
	/**
	 * Order number from the latest 111/112 reply. onResume sends it with the status check, and
	 * payReceiver attaches it to result reports.
	 */
	private String tradeNo;
	private FrameLayout alipayLayout, wechatPayLayout;

	private IWXAPI wxApi;
	/**
	 * Set once a WeChat order is handed to the app or to a web page, so the next onResume asks the
	 * server about that order. It is cleared when that check is sent or when a result broadcast
	 * arrives, so each order is queried at most once this way.
	 */
	private boolean waitingPayResult = false;
	/**
	 * Message 111 starts an Alipay order with resolvePayCode(1) and 112 a WeChat order with
	 * resolvePayCode(2). The same number is passed as the request code, which steers the reply
	 * into the 111 or 112 branch of onResponse.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    startPay(PayActivity1.resolvePayCode(1), 111);
                    break;
                case 112:
                    startPay(PayActivity1.resolvePayCode(2), 112);
                    break;
                default:
                    break;
            }
        }

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created without an app id. The id is registered later, in the 112 reply, from the value
		// the server sends.
		wxApi = WXAPIFactory.createWXAPI(this, null);
		setContentView(R.layout.yh_quick_pay_fcoin_layout);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window is full width and only as
		// tall as its content.
		getWindow().setLayout(-1, -2);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// Despite its name, this binds the views and listeners. It must run before loadPayTypes,
		// which calls setPayButtonsEnabled on the pay layouts.
		checkDailyReset();
		loadPayTypes();
		// Paired with unregisterReceiver in onDestroy.
		registerPayReceiver();
        Analytics2.trackQuickPayShow();
        // 再检查哪个个支付方式隐藏
        RequestBuilder.buildSessionConfigRequest().execute(getActivityContext(), 87);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Reached on return from WeChat or its web page. It asks for the order state under request
        // 212, which onResponse handles together with 311 and 312.
        if (waitingPayResult) {
            showLoadingDialog(null);
            RequestBuilder.buildStringPairUpdateRequest(
                    StringDecoder.decode(""), tradeNo)
                    .execute(getActivityContext(), 212);
            // Cleared right after sending, so a later resume does not query the same order again.
            waitingPayResult = false;
        }
	}

	private void checkDailyReset() {
		fcoinTypeGrid = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
		describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
		alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
		wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
		closeIcon = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
		// The description appears only when calls are available. It is built from the formatted
		// call price followed by the duration text from buildDescribeText; otherwise it is removed
		// from the layout.
		if (CallHelper.isCallAvailable()) {
			describeText.setVisibility(View.VISIBLE);
			describeText.setText(new DecimalFormat(
					StringDecoder.decode(""))
					.format(MyApplication.userConfig.getCallPrice())
					+ StringDecoder.decode("") + buildDescribeText());
		}else {
			describeText.setVisibility(View.GONE);
		}

		fcoinTypeGrid.setOnItemClickListener(this);
		describeText.setOnClickListener(this);
		// 1500 ms debounce on the two pay options, so quick repeated taps do not create several
		// orders. The close icon and the description use the plain listener.
		DebouncedClickListener listener = new DebouncedClickListener(this,1500);
		alipayLayout.setOnClickListener(listener);
		wechatPayLayout.setOnClickListener(listener);
		closeIcon.setOnClickListener(this);
	}

	/***
	 * 构建描述文本
	 */
	private String buildDescribeText() {
		// Whole minutes are kept only above one minute: 180 seconds gives "3", while 60 gives
		// nothing. Seconds that divide evenly by 60 keep the minute text plus a suffix, so 180
		// becomes "3" plus suffix. Otherwise the raw seconds replace it, so 90 becomes "90" plus a
		// different suffix.
		String text = MyApplication.userConfig.getCallSeconds() / 60 > 1 ? 
				MyApplication.userConfig.getCallSeconds() / 60 + "" : "";
		text = MyApplication.userConfig.getCallSeconds() % 60 == 0 ? text
				+ StringDecoder.decode("") : MyApplication.userConfig
				.getCallSeconds() + StringDecoder.decode("");
		return text;
	}

	private void loadPayTypes() {
		showLoadingDialog(null);
		// 获取充值列表
		RequestBuilder.buildBooleanRequest(true).execute(
				getActivityContext(), 110);
		// Pay options stay unclickable until request 110 returns a non-empty list.
		setPayButtonsEnabled(false);
	}

	/**
	 * Only clickability changes; the options stay visible.
	 */
	private void setPayButtonsEnabled(boolean isEnabled) {
		alipayLayout.setClickable(isEnabled);
		wechatPayLayout.setClickable(isEnabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
            showCloseConfirm();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
            // If WeChat is not installed, a toast is shown and no order is created.
            if (!wxApi.isWXAppInstalled()) {
                showToast(StringDecoder.decode(""));
            }else {
                mHandler.obtainMessage(112).sendToTarget();
            }
			break;
		case R.id.quick_pay_type_alipay_fl:
			mHandler.obtainMessage(111).sendToTarget();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes payTags directly because the adapter was built from this same list.
		selectedTag = payTags.get(position);
		payTagAdapter.setSelectedIndex(position);
	}

	/***
	 * 开始支付
	 * @param payType
     */
	private void startPay(int payType, int msgType) {
		// Notifies MyBackService with the package amount and logs the start before the order
		// request. The buttons stay disabled until the reply or a network error enables them
		// again.
		startService(new Intent(this, MyBackService.class)
				.setAction(StringDecoder.decode(""))
				.putExtra(StringDecoder.decode(""),
						StringDecoder.decode(""))
				.putExtra(StringDecoder.decode(""),
						selectedTag.getAmount()));
		Analytics2.trackPayStart();
		showLoadingDialog(null);
		RequestBuilder.buildBankCardRequest(
				selectedTag.getProductId(), payType, null, -1).execute(getActivityContext(),
				msgType);
		setPayButtonsEnabled(false);
	}

	@Override
	public void onNetworkError(int code) {
		super.onNetworkError(code);
		// A failed order request (111/112) enables the buttons again for a retry. A failed 120
		// closes the screen, just as its reply does.
		if (code == 111 || code == 112) {
			setPayButtonsEnabled(true);
		} else if (code == 120) {
			finish();
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Dismissed on every reply, including ones for requests that did not show the dialog.
		dismissLoadingDialog();
		JSONObject obj = response.getJson();
		// 0 means success in every branch. In the order branches, -1 carries either a page URL or
		// a message to show.
		final int code = obj.optInt(StringDecoder.decode(""));
		switch (requestCode) {
		case 110:
			if (code == 0) {
				payTags = parsePayTags(obj);
				if (payTags != null && !payTags.isEmpty()) {
					payTagAdapter = new PayTagAdapter(this, payTags);
					fcoinTypeGrid.setAdapter(payTagAdapter);
					// More than two packages raise the grid's height to 100dp.
					if (payTags.size() > 2) {
						fcoinTypeGrid.getLayoutParams().height = MyApplication.deviceInfo
								.dpToPx(100);
					}
					selectedTag = payTags.get(0);
					setPayButtonsEnabled(true);
				} else{
                    showToast(StringDecoder.decode(""));
                }
			} else{
                showToast(obj.optString(StringDecoder.decode("")));
            }
			break;
		case 111:
			if (code == 0) {
				JSONObject transParams = obj
						.optJSONObject(StringDecoder.decode(""));
				String alipayUrl = transParams
						.optString(StringDecoder.decode(""));
				// The order number is stored before the overdue check, so it is kept even when
				// payment does not start.
				this.tradeNo = obj.optString(StringDecoder.decode(""));
				int orderOverdue = obj.optInt(StringDecoder.decode(""));
				// Values 1, 2 and 3 each only show a toast and start no payment; any other value
				// goes on to pay.
				if (orderOverdue == 1) {
                    showToast(StringDecoder.decode(""));

				} else if (orderOverdue == 2) {
                    showToast(StringDecoder.decode(""));

				} else if (orderOverdue == 3) {
                    showToast(StringDecoder.decode(""));

				} else {
					// A flag in the pay parameters decides the path. The Alipay URL either opens
					// wrapped in an embedded web page or goes to AlipayHelper.pay2.
					if(!transParams.isNull(StringDecoder.decode("")) && TextUtils.equals(transParams.optString(StringDecoder.decode("")),StringDecoder.decode(""))){
						startActivityWithTwoExtras(EmbedHtmlActivity.class,StringDecoder.decode(""), 
								StringDecoder.decode("")+alipayUrl+StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""));
					}else{
						new AlipayHelper(this).pay2(alipayUrl);
					}
				}
			} else if (code == -1) {
                if(!TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))){//有跳转的url
					openEmbedPage(obj.optString(StringDecoder.decode("")));

                }else if(!TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))){//仅弹个提示
					showPayDialog(obj.optString(StringDecoder.decode("")));
                }
			} else
            {
                showToast(obj.optString(StringDecoder.decode("")));
            }
			// Re-enabled after every order reply, whatever the outcome.
			setPayButtonsEnabled(true);
			break;
		case 112:
			if (code == 0) {
				JSONObject transParams = obj
						.optJSONObject(StringDecoder.decode(""));
				this.tradeNo = obj.optString(StringDecoder.decode(""));

				int orderOverdue = obj.optInt(StringDecoder.decode(""));
				if (orderOverdue == 1) {
                    showToast(StringDecoder.decode(""));
				} else if (orderOverdue == 2) {
                    showToast(StringDecoder.decode(""));

				} else if (orderOverdue == 3) {
                    showToast(StringDecoder.decode(""));
				} else {
					// Missing pay parameters only show a toast and leave waitingPayResult unset,
					// so no status check follows.
					if(transParams != null){
						if(TextUtils.equals(transParams.optString(StringDecoder.decode("")), StringDecoder.decode(""))){
							startActivityWithStringExtra(EmbedHtmlActivity.class, StringDecoder.decode(""), 
									transParams.optString(StringDecoder.decode("")), 
									StringDecoder.decode(""),
									transParams.optString(StringDecoder.decode("")),StringDecoder.decode(""),
									StringDecoder.decode(""));
						}else{
							// The PayReq is filled field by field from the server's parameters.
							// registerApp is then called with the server's app id just before
							// sendReq, because wxApi was created without one.
							PayReq req = new PayReq();
							req.appId = transParams.optString(StringDecoder.decode(""));
							req.partnerId = transParams.optString(StringDecoder.decode(""));
							req.prepayId = transParams.optString(StringDecoder.decode(""));
							req.packageValue = transParams
									.optString(StringDecoder.decode(""));
							req.nonceStr = transParams.optString(StringDecoder.decode(""));
							req.timeStamp = transParams
									.optString(StringDecoder.decode(""));
							req.sign = transParams.optString(StringDecoder.decode(""));
							wxApi.registerApp(transParams.optString(StringDecoder.decode("")));
							wxApi.sendReq(req);
						}
						// Set for both the web-page and the in-app route, so returning to this
						// screen triggers the status check.
						waitingPayResult = true;
					} else {
						showToast(StringDecoder.decode(""));
					}
				}
			} else if (code == -1) {
				if(!TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))){//有跳转的url
					openEmbedPage(obj.optString(StringDecoder.decode("")));
				}else if(!TextUtils.isEmpty(obj.optString(StringDecoder.decode("")))){//仅弹个提示
					showPayDialog(obj.optString(StringDecoder.decode("")));
				}
			} else {
                showToast(obj.optString(StringDecoder.decode("")));
			}
			setPayButtonsEnabled(true);
			break;
		case 212:
		case 311:
		case 312:
			// 212, 311 and 312 share this branch. Only a pay state matching the expected value
			// counts as success; anything else broadcasts a result carrying its details.
			if (code == 0) {
				String payState = obj
						.optString(StringDecoder.decode(""));
				if (!TextUtils.isEmpty(payState)
						&& payState.equalsIgnoreCase(StringDecoder.decode(""))) {
                    showToast(StringDecoder.decode(""));
                    sendBroadcast(new Intent(StringDecoder.decode("")));
				} else {
                    showToast(StringDecoder.decode(""));

                    // Pay type 1 only for 311; 212 and 312 both give 2. The last extra is false
                    // only for 212.
                    int payTypes = requestCode == 311 ? 1 : 2;
                    sendBroadcast(new Intent(StringDecoder.decode(""))
                            .putExtra(StringDecoder.decode(""),
                                    payTypes)
                            .putExtra(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""))
                            .putExtra(StringDecoder.decode(""),
                                    StringDecoder.decode("")).
                            putExtra(StringDecoder.decode(""),
                                    requestCode == 212 ? false : true));
				}
			} else {
                showToast(obj.optString(StringDecoder.decode("")));
            }
			break;
        case 87:
            if (code == 0) {
                // A pay option is hidden only when its flag is present and false; an absent flag
                // leaves it visible.
                if (obj.has(StringDecoder.decode("")) && !obj.optBoolean(StringDecoder.decode(""))) {
                    wechatPayLayout.setVisibility(View.GONE);
                }
                if (obj.has(StringDecoder.decode("")) && !obj.optBoolean(StringDecoder.decode(""))) {
                    alipayLayout.setVisibility(View.GONE);
                }
            }
            break;
        case 120:
            if (code == 0) {
                // The returned coordinates are saved only on success, but the screen closes either
                // way.
                MyApplication.saveLocation(Double.valueOf(obj.optDouble(StringDecoder.decode(""))), Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
            }
            finish();
            break;
        default:
			break;
		}

	}

    /**
     * 打开需要webView的页面
     * @param url
     */
    private void openEmbedPage(String url) {
        startActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), url,
                StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 提示弹框
     *
     * @param msg
     */
    private void showPayDialog(String msg) {
        // Touches outside the dialog do not close it.
        MessageDialog msgDlg = new MessageDialog(getActivityContext());
        msgDlg.setMessage(msg);
        msgDlg.show();
        msgDlg.setCanceledOnTouchOutside(false);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);
	}

	/**
	 * Handles two actions. The success action notifies MyBackService, sets a preference, logs the
	 * amount and sends request 120, whose reply closes the screen. The result action reports the
	 * intent's extras along with this screen's order number under request code 0, which onResponse
	 * ignores.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(StringDecoder.decode(""))) {
				startService(new Intent(QuickPayFcoinActivity.this,
						MyBackService.class)
						.setAction(StringDecoder.decode(""))
						.putExtra(StringDecoder.decode(""),
								StringDecoder.decode(""))
						.putExtra(
								StringDecoder.decode(""),
								selectedTag.getAmount()));
				// An amount such as "12.7" is logged as "12"; a missing amount is logged as
				// nothing.
				String icoin = selectedTag.getAmount() != null ? formatFcoinAmount(selectedTag.getAmount()) : "";
				Prefs.putBoolean(StringDecoder.decode(""), true);
                Analytics2.trackPaySuccess();
                Analytics2.trackPayAmount(icoin);

				waitingPayResult = false;
				showLoadingDialog(null);
				RequestBuilder.buildSessionStatusRequest().execute(getActivityContext(),
                        120, StringDecoder.decode(""));
			} else if (action
					.equals(StringDecoder.decode(""))) {
				int payType = intent.getIntExtra(
						StringDecoder.decode(""), -1);
				String tradeNo = intent
						.getStringExtra(StringDecoder.decode(""));
				String extra = intent
						.getStringExtra(StringDecoder.decode(""));
                boolean isUnkonwn = intent.getBooleanExtra(StringDecoder.decode(""), false);
				if (!StringDecoder.decode("").equals(
						StringDecoder.decode(""))) {
					// The report is sent only when an order number exists.
					if (!TextUtils.isEmpty(QuickPayFcoinActivity.this.tradeNo)) {
						RequestBuilder.buildIntStringTripleFlagRequest(
								payType, QuickPayFcoinActivity.this.tradeNo,
								tradeNo, extra, isUnkonwn).execute(getActivityContext(),
										0, 
												StringDecoder.decode(""));
					}
				}

				// Cleared so that onResume does not also query this order.
				waitingPayResult = false;
			}
		}
	};

	/***
	 * 注册支付通知广播
	 */
	private void registerPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder.decode(""));
		filter.addAction(
				StringDecoder.decode(""));
		// From API 33 registerReceiver takes an export flag. Not exporting keeps other apps'
		// broadcasts away from this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}
	}

    private String formatFcoinAmount(String fcoin) {
        String fcoin_ps = "";
        try {
            // The cast truncates toward zero, so "30.9" gives "30". Text that is not a number is
            // caught, and the result stays blank.
            fcoin_ps = String.valueOf((int) Double.parseDouble(fcoin));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return fcoin_ps;
    }

    /**
     * Only confirm closes the screen; cancel just dismisses the dialog.
     */
    private void showCloseConfirm() {
        RechargeDialog rechargeDialog = new RechargeDialog(this, 1);
        rechargeDialog.setOnDialogClickListener(new RechargeDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // 确定
                finish();
            }

            @Override
            public void onCancel() {
                // 取消
            }
        });

        rechargeDialog.show();
    }

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Every key that BaseActivity passes here is consumed and opens the close confirmation.
        showCloseConfirm();
		return true;
	}
	
	/**
	 * Entries whose flag equals 1 go to the vip list and the rest to the normal list. Paid
	 * members, and limitState 0 (also used when userConfig is null), get the normal list. State 1
	 * gets every vip tag, 2 only the first vip tag, and 3 only the second when at least two exist.
	 * Any other state gets vip then normal. Without the array the list is empty, and request 110
	 * then shows a toast.
	 */
	private List<PayTag> parsePayTags(JSONObject res){
		List<PayTag> tags = new ArrayList<PayTag>();
		JSONArray jarr = res.optJSONArray(StringDecoder.decode(""));
		if(jarr != null){
			List<PayTag> vipTags = new ArrayList<PayTag>();
			List<PayTag> normalTags = new ArrayList<PayTag>();
			for(int i= 0; i < jarr.length(); i++){
				JSONObject obj = jarr.optJSONObject(i);
				PayTag tag = new PayTag();
				tag.setId(obj.optLong(StringDecoder.decode("")));
				
				tag.setName(obj.optString(StringDecoder.decode("")));
				tag.setDesc(obj.optString(StringDecoder.decode("")));
				tag.setPayCode(obj.optString(StringDecoder.decode("")));
                if (obj.optInt(StringDecoder.decode("")) == 1) {
                    vipTags.add(tag);
                }else {
                    normalTags.add(tag);
                }
			}
            int limitState = MyApplication.userConfig == null ? 0 : MyApplication.userConfig.getLimitState();
            if (MyApplication.hasPaidMembership() || limitState == 0) {
                tags.addAll(normalTags);
            } else {
                if (limitState == 1) {
                    tags.addAll(vipTags);
                } else if (limitState == 2) {
                    if (vipTags.size() > 0)
                        tags.add(vipTags.get(0));
                } else if (limitState == 3) {
                    if (vipTags.size() > 1)
                        tags.add(vipTags.get(1));
                } else {
                    tags.addAll(vipTags);
                    tags.addAll(normalTags);
                }
            }
		}	
		return tags;
	}
}
