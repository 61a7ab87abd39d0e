/*
 * Shows the logged-in user's own page: avatar, ID, coin balance, sign-in state, message badges and
 * a set of rows that each open another screen. onCreate either sends a logged-out user to login
 * and finishes, or sets the layout and lets showCreateDateDialog find the views, wire the rows to
 * one click listener and hide rows according to the user config. Each onResume refreshes the
 * header from MyApplication.currentUser, redraws the badges through checkDailyReset and sends
 * request 111, whose reply in onResponse stores and redisplays the coin balance. A guidance
 * overlay is shown in onStart and is cleared by a touch or in onDestroy, with jumpFlag marking the
 * login redirect.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.net.model.ApiResponse;
import frame.util.Logger;
import frame.util.Prefs;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 描述 : 我
 */
public class MineActivity extends BaseWithRedActivity {
	/** 小数格式化类 **/
	Format numberFormat = new DecimalFormat(StringDecoder.decode(""));
	/** 头像 **/
	private ImageView headImg;
	/** 粉丝提醒 **/
	private TextView fansNewsTx;
	/** 评论提醒 **/
	private TextView replyNewsTx;
	/** 礼物提醒 **/
	private TextView giftNewsTx;
	/** 领取虎币提醒 **/
	private TextView gainFcoinNewsTx;
	/** 领取虎币 **/
	private RelativeLayout gainFcoinRl;
	/** 签到按钮 **/
	private ImageView signBtn;
	/** 兑换码 **/
	private RelativeLayout exchangeCodeRl;
	/** 跳转标记，0是正常显示，1是跳转登录 **/
	private int jumpFlag;

	/**
	 * Zeroes the mine news count first, so the reply badge drawn later by checkDailyReset starts
	 * from the follow count alone. Without a current user it hands off to ActivityJumper and
	 * finishes. Android then runs onDestroy straight after onCreate, skipping onStart and
	 * onResume, which is why those methods can use views that exist only after setContentView.
	 * jumpFlag 1 stops onDestroy from clearing the guidance flag on this path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 清除标记 **/
		MyApplication.settingsHolder.setMineNewsCount(0);
		/** 调试 **/
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		/** 如果用户为空 **/
		if (MyApplication.currentUser == null) {
			/** 跳转至登录 **/
			ActivityJumper.startActivityIfLoggedIn(getSelf(),
					MineActivity.class);
			/** 标记已跳转 **/
			jumpFlag = 1;
			finish();
			/** 其他 **/
		} else {
			/** 设置界面布局 **/
			setContentView(R.layout.yh_user_mine);
			/** 正常显示 **/
			jumpFlag = 0;
			/** 初始化界面元素 **/
			showCreateDateDialog();
		}
	}

	/** 今天是否还未签到 **/
	private Boolean showRedPacketDialog() {
		// Builds a key from today's date, formatted with the decoded pattern, with the user ID
		// appended, and compares it with the stored preference. Any other stored value, including
		// null, gives true, meaning no sign-in is recorded for today. For user ID 42 the key is
		// the date text followed by 42, so a value stored on an earlier day or for another user
		// never matches. With no current user it gives false.
		if (MyApplication.currentUser != null) {
			String todayKey = (new SimpleDateFormat(StringDecoder.decode(""))
					.format(new Date()) + MyApplication.currentUser.getUserId());
			String savedKey = Prefs.getString(StringDecoder.decode(""));
			return !todayKey.equals(savedKey);
		}
		return false;
	}

	/** 点击事件 **/
	View.OnClickListener clickListener = new View.OnClickListener() {
		// One listener serves every row and dispatches on the clicked view's ID. These IDs match
		// the views wired in showCreateDateDialog; any other ID falls to default and does nothing.
		public void onClick(View v) {
			/** 按钮分支 **/
			switch (v.getId()) {
			case R.id.user_mine_personal_rl:
				/** 跳转到自己 **/
				startActivityClearTop(MeHomeActivity.class);
				break;
			case R.id.user_mine_sign_btn:
				/** 跳转到签到 **/
				startActivity2(SignActivity.class);
				break;
			case R.id.user_mine_prepaid_rl:
				/** 点击充值 **/
				startActivity2(PrepaidActivity.class);
				break;
			case R.id.user_mine_gain_fcion_rl:
				/** 友盟计数 **/
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				/** 跳转方法 **/
				String extraKey = StringDecoder.decode("");
				String extraValue = StringDecoder.decode("");
				startActivityClearTopWithExtra(GainFcionActivity.class,
						extraKey, extraValue);
				break;
			case R.id.user_mine_exchange_code_rl:
				/** 跳转兑换码 **/
				startActivity2(ExchangeCodeActivity.class);
				break;
			// The cloakroom row is already hidden when the config is default, but the click checks
			// again and only shows a toast in that case. Otherwise it clears
			// MyApplication.cachedUser and puts an empty Vector in goodsList before opening
			// PackageActivity, so that screen starts with no cached user and no goods.
			case R.id.user_mine_cloakroom_rl:
				/** 判断配置 **/
				if (!MyApplication.isConfigDefault()) {
					/** 友盟计数 **/
					MobclickAgent.onEvent(getSelf(),
							StringDecoder.decode(""));
					/** 用户置空 **/
					MyApplication.cachedUser = null;
					/** 商品列表 **/
					MyApplication.goodsList = new Vector<>();
					/** 跳转背包 **/
					startActivityClearTop(PackageActivity.class);
					/** 其他 **/
				} else {
					/** 提示 **/
					showToast2(StringDecoder.decode(""));
				}
				break;
			case R.id.user_mine_vip_rl:
				/** 切换选择 **/
				String currentValue = StringDecoder.decode("");
				String compareValue = StringDecoder.decode("");
				// Chooses between two VIP launches by comparing two decoded values. On a match,
				// VipActivity is started with extras that include MineActivity.class. Otherwise
				// alternateActivityClass is cleared first and VipActivity gets a single extra.
				if (currentValue.equals(compareValue)) {
					/** 跳转VIP **/
					startActivityWithTwoExtras(VipActivity.class,
							StringDecoder.decode(""), MineActivity.class,
							StringDecoder.decode(""),
							StringDecoder.decode(""));
					/** 其他 **/
				} else {
					/** 重置VIP Activity **/
					MyApplication.alternateActivityClass = null;
					/** 正常跳转VIP **/
					startActivityWithExtra(VipActivity.class,
							StringDecoder.decode(""),
							StringDecoder.decode(""));
				}
				break;
			// Clearing the fans count here, and the follow count in the next case, removes the
			// matching badge the next time checkDailyReset runs, which is on the following
			// onResume.
			case R.id.user_mine_datemanage_rl:
				/** 标记 **/
				MyApplication.settingsHolder.setFansNewsCount(0);
				/** 跳转约会列表 **/
				startActivityClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_myfriment_rl:
				/** 标记 **/
				MyApplication.settingsHolder.setFollowNewsCount(0);
				/** 跳转关注列表 **/
				startActivityClearTop(MyFollowsActivity.class);
				break;
			// Opens EmbedHtmlActivity with two decoded key-value extras; the row that triggers
			// this is set GONE in showCreateDateDialog.
			case R.id.user_mine_bookstore_rl:
				/** 参数 **/
				String firstKey = StringDecoder.decode("");
				String firstValue = StringDecoder.decode("");
				String secondKey = StringDecoder.decode("");
				String secondValue = StringDecoder.decode("");
				/** 跳转书店 **/
				startActivityWithTwoExtras(EmbedHtmlActivity.class, firstKey,
						firstValue, secondKey, secondValue);
				break;
			case R.id.user_mine_setting_rl:
				/** 跳转设置 **/
				startActivityClearTop(SettingMainActivity.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Relies on showCreateDateDialog having run, because binding, headImg, userIdTx, fcoinTx and
	 * signBtn are assigned there. The header is filled from the cached user first. Request 111
	 * then asks the server for the current status, and its reply overwrites the coin text in
	 * onResponse.
	 */
	@Override
	protected void onResume() {
		/** 调试 **/
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		super.onResume();
		/** 友盟计数 **/
		MobclickAgent.onEvent(getSelf(),
				StringDecoder.decode(""));
		/** 点亮按钮 **/
		binding.selectTab(binding.mineBtn);
		/** 如果已登录 **/
		if (MyApplication.currentUser != null) {
			/** 调试 **/
			Logger.log(StringDecoder.decode(""),
					MyApplication.currentUser.getHeadUrl());
			/** 头像初始化 **/
			frame.image.ImageLoader avatarLoader = new frame.image.ImageLoader(
					MyApplication.currentUser.getHeadUrl(),
					StringDecoder.decode(""));
			/** 刷头像 **/
			avatarLoader.display(headImg, R.drawable.login_avatar_default, 200);
			/** 初始化自身ID **/
			userIdTx.setText(StringDecoder.decode("")
					+ MyApplication.currentUser.getUserId());
			/** 判断虎币 **/
			if (MyApplication.currentUser.getFcoin() > 1000000) {
				/** 超过上限显示上限 **/
				int money = 1000000;
				// Balances above 1000000 are capped for display. A balance of 2500000 shows
				// 1000000 formatted by numberFormat with a decoded suffix appended, while 999999
				// shows its formatted value with no suffix.
				String moeny = numberFormat.format(money)
						+ StringDecoder.decode("");
				/** 刷文本 **/
				fcoinTx.setText(moeny);
				/** 其他 **/
			} else {
				/** 刷文本 **/
				Double currentFcoin = MyApplication.currentUser.getFcoin();
				fcoinTx.setText("" + numberFormat.format(currentFcoin));
			}
			/** 判断签到 **/
			if (showRedPacketDialog()) {
				/** 未签到 **/
				signBtn.setImageResource(R.drawable.mine_btn_sign);
				/** 其他 **/
			} else {
				/** 已签到 **/
				signBtn.setImageResource(R.drawable.mine_btn_signed);
			}
		}
		/** 刷新消息提醒 **/
		checkDailyReset();
		/** 请求虎币 **/
		RequestBuilder.buildSessionStatusRequest().send(getSelf(), 111,
				StringDecoder.decode(""));
	}

	/**
	 * Shows the guidance overlay while the stored flag is still true, which is its default.
	 * Touching the overlay, or leaving normally through onDestroy, stores false, and from then on
	 * the overlay stays hidden.
	 */
	@Override
	protected void onStart() {
		/** 调试 **/
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		/** 指引标记 **/
		if (Prefs.getBoolean(StringDecoder.decode(""),
				true)) {
			/** 显示指引 **/
			showSettingsDialog();
		}
		super.onStart();
	}

	/** 显示指引，点击后隐藏并记录 **/
	private void showSettingsDialog() {
		/** 事件 **/
		guidanceRl = (RelativeLayout) findViewById(R.id.mine_guidance_rl);
		// The touch listener hides the overlay and stores false. It returns true, so the touch is
		// consumed and does not reach the views underneath.
		guidanceRl.setVisibility(View.VISIBLE);
		guidanceRl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guidanceRl.setVisibility(View.GONE);
				Prefs.putBoolean(StringDecoder.decode(""),
						false);
				return true;
			}
		});
	}

	/**
	 * On a normal exit the guidance flag is cleared, so the overlay appears in at most one session
	 * even if it was never touched. When jumpFlag is 1, from the login redirect in onCreate, the
	 * flag is left alone because the overlay was never shown.
	 */
	@Override
	protected void onDestroy() {
		/** 调试 **/
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		/** 清除标记 **/
		if (Prefs.getBoolean(StringDecoder.decode(""),
				true)) {
			/** 没有跳转 **/
			if (jumpFlag == 0) {
				Prefs.putBoolean(StringDecoder.decode(""), false);
			}
		}
		super.onDestroy();
	}

	/** 控件 **/
	private RelativeLayout guidanceRl;
	private RelativeLayout dateManageRl;
	private RelativeLayout settingRl;
	private RelativeLayout personalRl;
	private RelativeLayout cloakroomRl;
	private RelativeLayout myFriendRl;
	private RelativeLayout bookstoreRl;
	private RelativeLayout vipRl;
	private RelativeLayout prepaidRl;
	/**
	 * Both are written in onResume: the user ID behind a decoded prefix, and the capped coin text.
	 * fcoinTx is rewritten again by the reply to request 111.
	 */
	private TextView userIdTx;
	private TextView fcoinTx;

	/** 获取控件 **/
	void showCreateDateDialog() {
		/** 礼物提醒 **/
		giftNewsTx = (TextView) findViewById(R.id.user_mine_gift_news_tx);
		/** 粉丝提醒 **/
		fansNewsTx = (TextView) findViewById(R.id.user_mine_fans_news_tx);
		/** 评论 **/
		replyNewsTx = (TextView) findViewById(R.id.user_mine_reply_news_tx);
		/** 领取虎币提醒 **/
		gainFcoinNewsTx = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
		/** 虎币 **/
		fcoinTx = (TextView) findViewById(R.id.user_mine_fcoin_tx);
		/** 底部导航 **/
		binding = new MainBottomBar(getSelf(), findViewById(R.id.yh_bottom));
		/** 获取虎币 **/
		gainFcoinRl = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
		// Needs setContentView to have run, since every lookup reads the yh_user_mine layout. It
		// also creates binding, the bottom bar whose tab onResume highlights. Every clickable row
		// gets the shared clickListener.
		gainFcoinRl.setOnClickListener(clickListener);
		/** 约会管理 **/
		dateManageRl = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
		dateManageRl.setOnClickListener(clickListener);
		/** 个人资料 **/
		personalRl = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
		personalRl.setOnClickListener(clickListener);
		/** 设置 **/
		settingRl = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
		settingRl.setOnClickListener(clickListener);
		/** 自身UID **/
		userIdTx = (TextView) findViewById(R.id.user_mine_userid_tx);
		/** 头像 **/
		headImg = (ImageView) findViewById(R.id.user_mine_head_img);
		/** 衣帽间 **/
		cloakroomRl = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
		cloakroomRl.setOnClickListener(clickListener);
		/** 关注 **/
		myFriendRl = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
		myFriendRl.setOnClickListener(clickListener);
		/** 书店 **/
		bookstoreRl = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
		bookstoreRl.setOnClickListener(clickListener);
		/** 会员 **/
		vipRl = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
		vipRl.setOnClickListener(clickListener);
		/** 充值 **/
		prepaidRl = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
		prepaidRl.setOnClickListener(clickListener);
		/** 签到 **/
		signBtn = (ImageView) findViewById(R.id.user_mine_sign_btn);
		signBtn.setOnClickListener(clickListener);
		/** 兑换 **/
		exchangeCodeRl = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
		exchangeCodeRl.setOnClickListener(clickListener);
		/** 隐藏充值、会员、书店、领取虎币 **/
		if (MyApplication.userConfig != null
				&& MyApplication.userConfig.isPayHidden()) {
			// When userConfig says payment is hidden, the prepaid, VIP, bookstore and coin rows
			// all go. A null userConfig leaves them as they are. The exchange row below appears
			// only when the flag equals 1.
			prepaidRl.setVisibility(View.GONE);
			vipRl.setVisibility(View.GONE);
			bookstoreRl.setVisibility(View.GONE);
			gainFcoinRl.setVisibility(View.GONE);
		}
		/** 隐藏书店 **/
		bookstoreRl.setVisibility(View.GONE);
		/** 标记 **/
		if (MyApplication.userConfig != null
				&& MyApplication.userConfig.getExchangeCodeFlag() == 1) {
			/** 显示兑换 **/
			exchangeCodeRl.setVisibility(View.VISIBLE);
		} else {
			/** 隐藏兑换 **/
			exchangeCodeRl.setVisibility(View.GONE);
		}
		/** 按配置显示衣帽间 **/
		cloakroomRl.setVisibility(MyApplication.isConfigDefault() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onRedDotRefresh() {

	}

	/**
	 * Whatever the keyCode, the event goes to handleBackPress and true is returned, so it counts
	 * as handled.
	 */
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		handleBackPress();
		return true;
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		/** 解析数据 **/
		JSONObject json = response.getJson();
		/** 数据分支 **/
		switch (requestCode) {
		// Only a result code of 0 updates the user. The coin value goes into currentUser, is
		// persisted through saveUserData, and is shown with the same 1000000 cap that onResume
		// uses.
		case 111:
			/** 解析结果 **/
			int code = json.optInt(StringDecoder.decode(""));
			/** 成功 **/
			if (code == 0) {
				/** 解析金额 **/
				double balance = json.optDouble(StringDecoder.decode(""));
				/** 解析虎币 **/
				Double fcoin = json.optDouble(StringDecoder.decode(""));
				/** 判断有没有 **/
				if (fcoin != null
						&& MyApplication.currentUser != null) {
					/** 将虎币存入用户 **/
					MyApplication.currentUser.setFcoin(fcoin);
					MyApplication.saveUserData();
					/** 判断显示 **/
					if (MyApplication.currentUser.getFcoin() > 1000000) {
						/** 超过上限显示上限 **/
						int money = 1000000;
						String moeny = numberFormat.format(money)
								+ StringDecoder.decode("");
						/** 刷文本 **/
						fcoinTx.setText(moeny);
						/** 其他 **/
					} else {
						/** 刷文本 **/
						Double currentFcoin = MyApplication.currentUser.getFcoin();
						fcoinTx.setText("" + numberFormat.format(currentFcoin));
					}
				}
			}
			break;
		case 222:
			/** 通过 **/
			if (json.optInt(StringDecoder.decode("")) == 0) {

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestEnd(int requestCode) {

	}

	/** 刷新消息提醒 **/
	@Override
	public void checkDailyReset() {
		/** 粉丝提醒 **/
		if (MyApplication.settingsHolder.getFansNewsCount() > 0) {
			// The fans badge shows the count itself, so 3 shows "3". The reply badge has no text
			// and appears when the mine and follow counts sum above zero, as with 0 + 2. The gift
			// badge follows hasNewGift. The coin badge is visible only while isFcoinGained is
			// false.
			fansNewsTx.setVisibility(View.VISIBLE);
			fansNewsTx.setText("" + MyApplication.settingsHolder.getFansNewsCount());
			/** 不显示 **/
		} else {
			fansNewsTx.setVisibility(View.GONE);
		}
		/** 评论提醒 **/
		if (MyApplication.settingsHolder.getMineNewsCount()
				+ MyApplication.settingsHolder.getFollowNewsCount() > 0) {
			replyNewsTx.setVisibility(View.VISIBLE);
			/** 不显示 **/
		} else {
			replyNewsTx.setVisibility(View.GONE);
		}
		/** 礼物提醒 **/
		if (MyApplication.settingsHolder.hasNewGift()) {
			giftNewsTx.setVisibility(View.VISIBLE);
			/** 不显示 **/
		} else {
			giftNewsTx.setVisibility(View.GONE);
		}
		/** 领取虎币提醒 **/
		if (MyApplication.settingsHolder.isFcoinGained()) {
			gainFcoinNewsTx.setVisibility(View.GONE);
			/** 不显示 **/
		} else {
			gainFcoinNewsTx.setVisibility(View.VISIBLE);
		}
	}

}
