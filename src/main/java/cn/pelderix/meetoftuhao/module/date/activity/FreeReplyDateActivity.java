/*
 * Screen for answering a date activity with typed text or a held-to-record voice clip, with an
 * optional gift picked from a horizontal list. onCreate binds the views and, unless the app is in
 * its default configuration, requests the gift list (request 456); onResume reloads the target
 * user, session, theme and time from Prefs on every return. Pressing reply either opens the
 * low-balance dialog or submits: in voice mode the recording is uploaded first (455) and the
 * returned URL feeds the publish request (444), otherwise the publish request goes out directly. A
 * successful 444 response builds a ReplyData, updates counters and chat state, sends a chat
 * message whose callback arrives in messageHandler, and finishes. The mode-switch image's tag
 * holds the current input state and is read by submitReply and switchInputMode.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PriceDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 回复活动窗口：支持文字或语音回复，并可附加礼物
 */
public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	/** 回复界面相关 */
	private LinearLayout backLayout;											// 返回按钮
	private Button playBtn;														// 录音播放按钮
	private ImageView twinkleImg;												// 播放动画图片
	private AnimationDrawable speakAnimation;									// 播放动画对象
	private EditText messageEdit;												// 回复页动态文本输入框
	private Button recordBtn;													// 录音按钮
	private RelativeLayout messageLayout;										// 回复页动态文本输入框 ： RL
	private RelativeLayout playLayout;											// 录音播放布局
	private ImageView modeSwitchImg;											// 切换输入模式按钮
	private Button replyBtn;													// 回复按钮
	private LinearLayout additionalGiftLayout;									// 附加礼品布局
	private LinearLayout giftListLayout;										// 礼物列表布局
	private HorizontalListView giftList;										// 礼物列表 ： 横向ListView
	private ArrayList<Goods> giftGoodsList;										// 礼物列表
	private ImageView additionalGiftTipImg;										// 附加礼物布局收放图标
	private LinearLayout additionalGiftTipLayout;								// 附加礼品布局收放触发区
	private TextView replyRemindTx;												// 回复提示
	private TextView additionalGiftPromptTx;									// 附加礼物提示
	private RelativeLayout balanceRemindLayout;									// 余额提示框布局
	private TextView balanceCoinNumTx;											// 用户余额金币或鲜花
	private TextView goChargeTx;												// 去充值钱币或鲜花
	private PriceDialog promptDialog;											// 余额不足提示对话框
	/**
	 * Set by refreshBalanceRemind and cleared when the gift is deselected; the reply button reads
	 * it to choose between the charge dialog and submitting.
	 */
	private boolean balanceInsufficient;										// 用户余额不足？
	/**
	 * Copied from goChargeTx's tag when the recharge link is tapped; refreshBalanceRemind sets
	 * that tag differently for the flower and coin branches.
	 */
	private String payTag;														// 充值标签
	private TextView themeTx;													// 活动主题
	private TextView timeTx;													// 录音时长
	/**
	 * Null means no gift, in which case requestReply sends gift id 0; set by handler case 12,
	 * cleared on deselect and by the dialog's confirm button.
	 */
	private Goods selectedGoods;												// 选定礼物
	private String theme;														// 活动主题
	private String initialTheme;												// 初始化主题
	private String giftBenefitId;												// 礼物福利ID
	/**
	 * Loaded from Prefs in onResume; it is the publish target and is also appended to Prefs keys
	 * in the 444 response handling.
	 */
	private Long targetUserId;													// 回复用户
	private long sessionId;														// 聊天用户
	private long sessionTime;													// 活动时间
	private long dateId;														// 活动id
	private ReplyData replyData;												// 回复数据
	/**
	 * Filled only from a successful 455 upload response; while it stays empty requestReply drops
	 * both the audio URL and the length.
	 */
	public String replyAudioUrl = "";											// 语音地址
	private String replyAudioId = "";											// 语音ID
	public int giftCount = 0;
	public boolean enableVoice = true;
	/**
	 * Set after a successful reply when the reply's goods id is non-zero; handler case 1 reads it
	 * when the chat send reports back.
	 */
	private boolean hasGiftBonus;												// 送了礼物？
	
	/** 录音相关对象 */
	Date recordStartDate;
	Date recordEndDate;
	long recordStartTime;
	long recordEndTime;
	/**
	 * Whole seconds, truncated: 3 500 ms between press and release gives 3, which requestReply
	 * sends as the audio length.
	 */
	int recordSeconds;
	
	// 消息句柄
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// 消息发送回调，送了礼物时记录会话状态
				if (hasGiftBonus) {
					// Only gift replies store sessionTime against the session; what 1 is the code
					// passed with this handler to sendTextMessage.
					String sessionID = sessionId + "";
					ChatMessageHelper.saveConversationState(sessionID, null, null, null, null, sessionTime + "", null, null, null);
				}
				break;
			case 12: // 礼物选择回调
				selectedGoods = (Goods) message.obj;							// 获取选定礼物
				// A negative arg1 from the adapter means the gift was deselected; any non-negative
				// value shows the balance line for the chosen gift.
				if (message.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);			// 显示用户余额布局
					refreshBalanceRemind(selectedGoods);						// 刷新用户余额金额提示数据
				} else {
					balanceRemindLayout.setVisibility(View.GONE);				// 隐藏用户余额布局
					selectedGoods = null;										// 清除选定礼物
					balanceInsufficient = false;								// 用户余额充足标志位
				}
				break;
			default:
				break;
			}
		};
	};
	// recorder是录音的内置类 后面会有参数配置
	public String recordPath = null;				// 录音文件路径
	private MediaRecorder recorder = null;			// 录音对象
	/**
	 * True only between a successful recorder.start() and stopRecording; UP and MOVE handling
	 * ignore the gesture when it is false.
	 */
	private boolean recording = false;				// 正在录音中 ： TRUE
	// 录音按钮触摸监听
	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		// The button's visible bounds in its own coordinates, captured on ACTION_DOWN and compared
		// with the event's local x/y on MOVE.
		private Rect rect = new Rect();
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.getLocalVisibleRect(rect);
				// A recorder still running from an earlier press is stopped and released first;
				// MediaRecorder.stop throws when nothing was captured, so failures are swallowed.
				if (recording) {
					try {
						recorder.stop();
					} catch (Exception e) {
					}
					try {
						recorder.release();
					} catch (Exception e) {
					}
				}
				// startRecording does nothing while recorder is non-null, so nulling it here is
				// what lets each press start a fresh recording.
				recorder = null;
				recordStartDate = new Date();
				recordStartTime = recordStartDate.getTime();
				startRecording(); // 开始录音
				break;
				
			case MotionEvent.ACTION_UP:
				if (recording) {
					finishRecording(); // 录音完成
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				// On each MOVE while recording, leaving the button bounds cancels the clip with a
				// toast, and the 40-second limit is checked.
				if (recording) {
					// 判断手指是否离开了按钮控件的范围，是的话，就取消录音
					if (x > rect.right || x < rect.left || y < rect.top
							|| y > rect.bottom) {
						stopRecording(); // 停止录音
						showToast2(StringDecoder.decode(""));
					}
					autoStopRecording();
				}
			}
			// Returning false lets the Button's own onTouchEvent run too; as a clickable view it
			// claims the gesture, which keeps MOVE and UP events coming.
			return false;
		}
	};
	/**
	 * At most one player lives at a time: playAudio releases the previous one, and
	 * onPause/onDestroy release the current one.
	 */
	private MediaPlayer player = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// 初始化填充数据
		dateId = Prefs.getLong(StringDecoder.decode(""));
		// 加载活动数据
		if (!MyApplication.isConfigDefault()) {
			// In default configuration no gift list is fetched, so the gift section is never
			// filled.
			loadDateData();
		}
		// Every view field is bound here, before onResume writes to themeTx and before any
		// response handler touches the layouts.
		checkDailyReset();
	}
	
	/** 刷新用户余额提示数据 */
	protected void refreshBalanceRemind(Goods goods) {
		// The currency follows the selected gift: a coin price of 0 uses the flower balance and
		// flower price, anything else the coin balance and coin price.
		if (isFreeGoods(goods)) {
			/** 鲜花余额刷新 */
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getSelf(), new String[] {
					CommonUtils.formatNumber(MyApplication.currentUser.getFlowerBalance().doubleValue()) }, R.string.free_reply_date_balance_remind) + StringDecoder.decode(""));
			// When the price exceeds the balance the recharge link is shown and tagged for this
			// currency, and the reply button will open the charge dialog instead of submitting.
			if (CommonUtils.exceedsDiamondBalance(goods.getFlowerPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecoder.decode(""));
				balanceInsufficient = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				balanceInsufficient = false;
			}
		} else {
			/** 金币 */
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getSelf(), new String[] {
					CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance().doubleValue()) }, R.string.free_reply_date_balance_remind) + StringDecoder.decode(""));
			if (CommonUtils.exceedsCoinBalance(goods.getCoinPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecoder.decode(""));
				balanceInsufficient = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				balanceInsufficient = false;
			}
		}
	}

	/** 是免费附加礼品？ */
	private boolean isFreeGoods(Goods goods) {
		// Only a coin price of exactly 0 counts as free; the value checked is the currently
		// selected gift.
		if (selectedGoods.getCoinPrice() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/** 加载活动数据 */
	private void loadDateData() {
		// The loading dialog is dismissed in onResponse case 456; the 456 code routes the reply
		// there.
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildLongFetchRequest(dateId).send(getSelf(), 456, StringDecoder.decode(""));
	}
	
	@Override
	protected void onResume() {
		// 加载传递数据
		targetUserId = Prefs.getLong(StringDecoder.decode("")); 
		sessionId = Prefs.getLong(StringDecoder.decode(""));
		theme = Prefs.getString(StringDecoder.decode(""));
		sessionTime = Prefs.getLong(StringDecoder.decode(""));
		themeTx.setText(theme);		
		// 刷新提示框数据
		if (null != selectedGoods) {
			refreshBalanceRemind(selectedGoods);
		}
		super.onResume();
	}

	/** 初始化绑定控件 */
	void checkDailyReset() {
		/** 用户余额刷新相关 */
		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);			// 去充值：TX
		balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);	// 用户余额金币或鲜花：TX
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);	// 余额提示框：RL
		/** 回复提示 */
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		/** 附加礼物提示 */
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		/** 附加礼品布局 */
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);	// 整个附加礼品布局 : LL
		giftList = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// List height is a third of the screen width: a 1080-pixel-wide screen gives 360.
		giftList.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;		// 礼物列表高度
		/** 回复界面 */
		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEdit = (EditText) findViewById(R.id.date_replydate_message_et);
		messageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);	// 回复页动态文本输入框：RL
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);	// 录音预览布局
		modeSwitchImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// The starting tag decides which branch switchInputMode takes on the first tap and whether
		// submitReply uploads a recording.
		modeSwitchImg.setTag(StringDecoder.decode(""));
		modeSwitchImg.setOnClickListener(this);
		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);
		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);		// 录音按钮
		recordBtn.setOnTouchListener(recordTouchListener);
		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);			// 录音试听按钮
		playBtn.setOnClickListener(this);
		/** 按钮监听事件 */
		additionalGiftTipLayout.setOnClickListener(this);	// 附加礼物展开按钮
		goChargeTx.setOnClickListener(this);				// 快速建立充值通道
		additionalGiftPromptTx.setOnClickListener(this);	// 快速查看礼品信息
		/** 逻辑 */
		themeTx.setText(initialTheme);
		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		// Loaded once and reused by every playAudio call.
		speakAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.content_chat_speak_animation);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_replydate_back_ly: 	// 返回
			// 退出时收起软键盘
			InputMethodManager imm1 = (InputMethodManager) ContextCompat.getSystemService(FreeReplyDateActivity.this, InputMethodManager.class);
			View focus = getSelf().getCurrentFocus();
            if (imm1.isActive() && focus != null) {
            	imm1.hideSoftInputFromWindow(focus.getWindowToken(), 2);
            }
			finish();
			break;
		case R.id.date_replydate_message1_right_img: 	// 切换输入模式
			// The current tag goes in, and switchInputMode writes the next state's tag back.
			switchInputMode(modeSwitchImg.getTag());
			break;
		case R.id.date_replydate_play_btn: 				// 播放录音
			if (recordPath != null) {
				playAudio(recordPath);
			}
			break;
		case R.id.date_replydate_additional_gift_tine_ll: 		// 展开或收起附加礼物
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				// 现在是开的状态，收起
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);
			} else {
				// 现在是收的状态，打开
				AnalyticsTracker.trackWalletEvents();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx: 	// 点击提示文字跳转到礼物说明页面
			// Without a benefit id from the 456 response the prompt text does nothing.
			if  (TextUtils.isEmpty(giftBenefitId)) {
				break;
			} else {
				startActivityWithExtra(GiftbenefitsActivity.class, StringDecoder.decode(""), giftBenefitId);
				break;
			}
		case R.id.date_replydate_gocharge_tx: 				// 去充值
			// Both branches open RechargeVoiceActivity with this class as the extra value; they
			// differ in the extra key and in the second also logging an analytics event. A tag
			// matching neither does nothing.
			payTag = (String) goChargeTx.getTag();
			if (TextUtils.equals(payTag, StringDecoder.decode(""))) {
				startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
						FreeReplyDateActivity.class);
			} else if (TextUtils.equals(payTag, StringDecoder.decode(""))) {
				AnalyticsTracker.trackAccountEvents();
				startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""),
						FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn: // 开始回复
			// 收起软键盘
			InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(FreeReplyDateActivity.this, InputMethodManager.class);
            if (imm.isActive()) {
            	imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 2);
            }
			// An unaffordable gift diverts to the dialog: confirm drops the gift and submits,
			// cancel only dismisses.
			if (balanceInsufficient) {
				showChargeDialog();
			} else {
				// 回复数据准备
				submitReply();
			}
			break;
		/** 对话框相关 : 取消 */
		case R.id.jm_main_prompt_cancle_btn: 							// 关闭对话框
			if (promptDialog != null && promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			break;
		case R.id.jm_main_prompt_confirm_btn: 							// 不附加礼物，直接回复
			// Clearing the gift makes requestReply send gift id 0, so the reply goes out without a
			// gift.
			selectedGoods = null;
			submitReply();
			break;
		}
	}

	/**
	 * 提交回复
	 */
	private void submitReply() {
		showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
		// In voice mode the file at recordPath is uploaded first and the 455 response calls
		// requestReply with the returned URL; other modes publish directly.
		if (TextUtils.equals((String)modeSwitchImg.getTag(), StringDecoder.decode(""))) {
			// 上传文件获取回复语音链接
			RequestBuilder.buildUploadRequest(new File(recordPath)).send(getSelf(), 455, StringDecoder.decode(""));
		} else {
			requestReply();
		}
	}
	
	// 添加显示余额不足对话框
	private void showChargeDialog() {
		// A new dialog is built on each call, with this activity as listener so its buttons arrive
		// in onClick's cancel and confirm cases.
		promptDialog = new PriceDialog(getSelf(), R.style.Dialog);
		promptDialog.confirmBtn.setText(StringDecoder.decode(""));
		promptDialog.messageTx.setText(StringDecoder.decode(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();
	}

	/**
	 * 发送回复请求
	 */
	public void requestReply() {
		// Text is sent only when the edit box is visible, which happens only in text mode;
		// otherwise null.
		String text = messageEdit.getVisibility() == View.VISIBLE ? messageEdit
				.getText().toString() : null;
		String audioUrl = replyAudioUrl;
		String timeLenghth = String.valueOf(recordSeconds);
		// An empty URL means nothing was uploaded, so audio URL and length are both sent as null.
		if(replyAudioUrl.equals("") || replyAudioUrl==null){
			audioUrl = null;
			timeLenghth = null;
		}
		RequestBuilder.buildPublishRequest(targetUserId, text, audioUrl,
				timeLenghth, selectedGoods == null ? 0 : selectedGoods.getId(),
				0).send(getSelf(), 444, StringDecoder.decode(""));
	}

	protected void switchInputMode(Object object) {
		String current = (String) object;
		// Four-state machine keyed by the tag: each branch sets the visibility of the edit box,
		// record button and preview, writes the tag for the next state and swaps the icon. A tag
		// matching no branch leaves everything unchanged.
		if (TextUtils.equals(current, StringDecoder.decode(""))) {
			// 切换到录音模式，隐藏输入框并收起软键盘
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
			InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(FreeReplyDateActivity.this, InputMethodManager.class);
			// Flag 0 hides the keyboard unconditionally, since the edit box it belongs to just
			// became hidden.
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
		} else if (TextUtils.equals(current, StringDecoder.decode(""))) {
			// 切换到文字模式，显示输入框，隐藏录音按钮
			messageEdit.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_voice);
		} else if (TextUtils.equals(current, StringDecoder.decode(""))) {
			// 删除录音预览，回到录音模式
			messageEdit.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_word);
		} else if (TextUtils.equals(current, StringDecoder.decode(""))) {
			// 显示录音预览界面，不显示文字输入框和录音按钮
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}
	}
	
	@Override
	public void onResponse(ApiResponse response, int what) {
		JSONObject result;
		switch (what) {
			case 444: // 回复相关
				// The loading dialog is dismissed whether the reply succeeded or not; a zero code
				// means success.
				dismissLoadingDialog();
				result = response.getJson();
				int code = result.optInt(StringDecoder.decode(""));
				if (code == 0) {
					showToast2(StringDecoder.decode(""));
					replyData = new ReplyData();
					List<User> userList = JsonParser.parseUserList(result);
					replyData.setUsers(userList);
					// 回复信息
					ReplyMessage replyMessage = new ReplyMessage();
					replyMessage.setId(result.optString(StringDecoder.decode("")));
					replyMessage.setContent(result.optString(StringDecoder.decode("")));
					Goods goods = null;
					if (replyMessage.getGoods() == null) {
						goods = new Goods();
					} else {
						goods = replyMessage.getGoods();
					}
					// The goods id comes from the response; a non-zero value is what marks the
					// reply as carrying a gift below.
					goods.setId(result.optLong(StringDecoder.decode("")));
					replyMessage.setGoods(goods);
					replyData.setMessage(replyMessage);
					if (!MyApplication.isSpecialUser()) {
						// The reply counter is bumped locally for users who are not special users,
						// and the new count is logged.
						MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount() + 1);
						Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
								+ MyApplication.userConfig.getReplyCount());
					}
					if (null != promptDialog && promptDialog.isShowing()) {
						// 关闭对话框
						promptDialog.dismiss();
					}
					
					double latitude = result.optDouble(StringDecoder.decode(""));
					double longitude = result.optDouble(StringDecoder.decode(""));
					MyApplication.saveLocation(latitude, longitude);
					// A per-user Prefs entry decides the exit: on a match the tracker level is
					// parsed from another per-user entry (parseInt needs a decimal integer there),
					// the entry is cleared and the detail screen opens with replyData; otherwise
					// replyData is returned as the activity result.
					String replyTag = Prefs.getString(StringDecoder.decode("") + targetUserId);
					if(TextUtils.equals(replyTag, StringDecoder.decode(""))){
						AnalyticsTracker.trackByLevel(Integer.parseInt(Prefs.getString(StringDecoder.decode("") + targetUserId)));
						Prefs.putString(StringDecoder.decode("") + targetUserId, null);
						startActivityNoHistoryWithExtra(DetailTestActivitiy.class, StringDecoder.decode(""), replyData);
					}else {
						// 返回回复数据
						AnalyticsTracker.trackByLevel(0);
						Intent data = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable(StringDecoder.decode(""), replyData);
						data.putExtras(bundle);
						setResult(RESULT_OK, data);
					}
					
					/** 重置送礼标志并记录会话状态 */
					hasGiftBonus = false;
					String sessionID = sessionId + "";
					ChatMessageHelper.saveConversationState(sessionID, null, true, false, targetUserId + "");
					
					// goods is always non-null here since it was created or fetched above, so only
					// the id test decides.
					if (null != goods) {
						if (0 != goods.getId()) {
							// 送了礼物
							AnalyticsTracker.trackSettingsEvents();
							hasGiftBonus = true;
						}
					}

					// 回复成功后在聊天中发送一条消息
					String text = hasGiftBonus ? StringDecoder.decode("")
							+ theme + StringDecoder.decode("") : StringDecoder.decode("");
					// Long.parseLong throws NumberFormatException if that response field is empty
					// or not numeric, which would stop the rest of this branch.
					String orderStr = JsonBuilder.buildOrderJson(StringDecoder.decode(""), targetUserId,
									Long.parseLong(result.optString(StringDecoder.decode(""))), MyApplication.currentUser.getUserId(), StringDecoder.decode(""));
					// 发送消息
					ChatMessageHelper.sendTextMessage(text, "" + sessionId,orderStr, messageHandler, 1);
					// 初始化消息数目
					ChatMessageHelper.initUnreadCount("" + sessionId, 1);
					// 刷新会话
					ChatMessageHelper.notifyByType("" + sessionId);
					Analytics2.trackDateReply();
					// finish runs after the result or the next screen was set up, so whatever
					// setResult stored is delivered to the caller.
					finish(); // 操作完毕，结束窗口
				} else {
					showToast2(response.getErrorMessage(StringDecoder.decode("")));
				}
				break;
			case 455: 								// 语音上传
				result = response.getJson();
				int resultCode = result.optInt(StringDecoder.decode(""));
				if (resultCode == 0) {
					// The upload response supplies the audio URL and id; requestReply then
					// publishes with that URL and the recorded length.
					replyAudioUrl = response.getJson().optString(StringDecoder.decode(""));
					replyAudioId = response.getJson().optString(StringDecoder.decode(""));
					// 回复请求
					requestReply();
				} else {
					showToast2(response.getErrorMessage(StringDecoder.decode("")));
				}
				break;
			case 456: 			// 获取活动数据
				dismissLoadingDialog();
				result = response.getJson();
				resultCode = result.optInt(StringDecoder.decode(""));
				if (resultCode == 0) {
					giftGoodsList = JsonParser.parseGoodsList(result);
					if (giftGoodsList != null && giftGoodsList.size() > 0) {
						// 显示礼品数据
						showGiftList(giftGoodsList);
						// The gift section appears only when at least one gift was parsed and the
						// app is not in default configuration.
						additionalGiftLayout.setVisibility(MyApplication.isConfigDefault() ? View.GONE : View.VISIBLE);
					} else {
						additionalGiftLayout.setVisibility(View.GONE);
					}
					// Stored even when the gift list is empty; it is what makes the prompt text
					// open the benefits screen.
					giftBenefitId = response.getJson().optString(StringDecoder.decode("")); 	// 礼品ID
				} else {
					showToast2(response.getErrorMessage(StringDecoder.decode("")));
				}
			break;
		}
	}

	/** 显示礼物列表数据 */
	private void showGiftList(ArrayList<Goods> giftGoodsList) {
		// The adapter gets messageHandler so taps on gifts arrive as what 12 with the Goods in
		// obj.
		GiftAdapter adapter = new GiftAdapter(getSelf(), messageHandler, giftGoodsList);
		giftList.setAdapter(adapter);
	}

	/*******************************************************************
	 * 录音模块设定数据
	 * 
	 *******************************************************************/
	// 按下录音按钮时调用，开始录音
	public void startRecording() {
		// Only acts when recorder is null, which is why ACTION_DOWN clears it first; audio comes
		// from the microphone as AMR narrowband.
		if (recorder == null) {
			recorder = new MediaRecorder(); // 创建的对象
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置的音频源麦
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置的输出格式amr
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置音频编码:标准amr
			// Every recording goes to the same path under external storage, and any existing file
			// there is deleted first, so a new clip replaces the last.
			recordPath = Environment.getExternalStorageDirectory()
					+ StringDecoder.decode("");
			File file = new File(recordPath);
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			recorder.setOutputFile(recordPath); 									// 设置输出路径
			// If prepare or start throws, recording stays false, so later UP and MOVE events are
			// ignored and a toast reports the failure.
			try {
				recorder.prepare();
				recorder.start();
				recording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast2(StringDecoder.decode(""));
			}
		}
	}
 
	// 停止录音
	private void stopRecording() {
		// recording is cleared first so later touch events skip this gesture; stop and release
		// errors are swallowed and the recorder is dropped.
		recording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
		}
		try {
			recorder.release();
		} catch (Exception e) {
		}
		recorder = null;
	}

	// 手动结束录音
	private void finishRecording() {
		stopRecording();
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// Clips under one second are rejected with a toast and no preview: 800 ms is rejected, 2
		// 600 ms gives recordSeconds 2.
		if (recordEndTime - recordStartTime < 1000) {
			showToast2(StringDecoder.decode(""));
		} else {
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			
			// Setting the tag and feeding it straight to switchInputMode drives the same state
			// machine the switch icon uses instead of changing visibility here.
			modeSwitchImg.setTag(StringDecoder.decode(""));
			switchInputMode(modeSwitchImg.getTag());
			
			twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}
	
	// 录音超过40秒自动停止
	private void autoStopRecording() {
		// The limit is checked only when a MOVE event arrives: a move 41 000 ms after the press
		// stops recording and reports 41 seconds.
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		if (recordEndTime - recordStartTime >= 1000*40) {
			stopRecording();
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000);
			
			modeSwitchImg.setTag(StringDecoder.decode(""));
			switchInputMode(modeSwitchImg.getTag());
			
			timeTx.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}
	
	/*******************************************************************
	 * 播放操作
	 * 
	 *******************************************************************/
	private void playAudio(String uri)
	{
		if(uri!=null)
		{
			try {
				
				// The previous player is released before a new one is built; prepare is
				// synchronous, so the clip is ready before start.
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(uri);
				player.prepare();
				player.start();
				twinkleImg.setBackgroundDrawable(speakAnimation);
				speakAnimation.start();
				// When the clip ends the animation stops and the static speaker frame returns.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						speakAnimation.stop();
						twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
					}
				});
				
			} catch (Exception e) {
				player.release();
				e.printStackTrace();
			}
		}
	}

	// 释放资源
	private void releasePlayer() {
		// Nulling the field means a release in onDestroy after one in onPause is skipped.
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	
	@Override
	protected void onPause() {
		try {
			// Releasing on pause stops playback as soon as the screen leaves the foreground.
			releasePlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { // 屏蔽确认键和回车键事件
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
}
