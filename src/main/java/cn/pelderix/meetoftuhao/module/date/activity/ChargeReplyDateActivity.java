/*
 * Runs the paid step of replying to a date. It uses the same deduction arithmetic as the create
 * screen, but with the reply price from userConfig. Special users are sent to
 * FreeReplyDateActivity from both onCreate and onNewIntent. refreshUi runs after the views are
 * bound and on each resume, and updatePayState sets the deduction image from the tag. One request
 * (901) carries the sessionTime read in onResume, the amount to pay and the deducted amount. On
 * success it stores per-session entries in Prefs and opens the free reply screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Logger;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout openVipLayout;
	private TextView openVipText;
	private TopBar topBar;
	private Button payOrChargeBtn;
	private TextView actualPayNumText;
	private TextView balanceLowText;
	private TextView deductibleCoinText;

	
	private TextView freeNumText;
	private TextView payPromptNumText;
	
	private TextView deductibleDescText;

	private TextView balanceRemindText;
	private ImageView deductibleRadioImg;
	
	/**
	 * Read from Prefs in onResume, then used both as a request parameter and as a suffix of Prefs
	 * keys on success.
	 */
	private long sessionTime;
	private long deductibleLimit = 0;
	private long totalCoinPrice;

	private long deductibleCoin = 0;

	private long actualPay;
	/**
	 * Indexed by replyLevel - 1 in refreshUi, so the reply level must be between 1 and 9.
	 * Otherwise ArrayIndexOutOfBoundsException is thrown.
	 */
	private String[] numLimitLabels = new String[]{StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")};
	
	/**
	 * 数据判断
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not leave onCreate, so the layout and views below are still set up for
		// this closing instance.
		if (MyApplication.isSpecialUser()) {
			startActivity2(FreeReplyDateActivity.class);
			finish();
		}
		this.setContentView(R.layout.yh_date_charge_replydate);
		initTopBar();
		checkDailyReset();
	}
	
	/**
	 * Binds the views, sets the starting deduction tag and listeners, then does the first refresh.
	 * It needs setContentView to have run first.
	 */
	private void checkDailyReset()
	{
		openVipLayout = (RelativeLayout) this.findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payOrChargeBtn = (Button) this.findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNumText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLowText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoinText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNumText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payPromptNumText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindText = (TextView) this.findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadioImg = (ImageView) this.findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
		deductibleRadioImg.setTag(StringDecoder.decode(""));
		deductibleRadioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipText.setOnClickListener(this);

		refreshUi();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		sessionTime = Prefs.getLong(StringDecoder.decode(""));
		
		refreshUi();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the special-user redirect when an existing instance receives a new intent, since
		// onCreate does not run again then.
		if (MyApplication.isSpecialUser()) {
			startActivity2(FreeReplyDateActivity.class);
			finish();
		}
	}

	/**
	 * 刷新ui
	 */
	private void refreshUi() {
		if (MyApplication.isSpecialUser()) {
			openVipLayout.setVisibility(View.GONE);
		} else {
			openVipLayout.setVisibility(View.VISIBLE);
		}
		calculateDeductible();
		// Fills the limit wording with the label for the user's reply level: level 1 uses the
		// first label.
		freeNumText.setText(CommonUtils.getFormattedString(getSelf(),new String[]{numLimitLabels[MyApplication.userConfig.getReplyLevel()-1]},R.string.charge_reply_date_limit_num));
		payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userConfig.getReplyPrice())+StringDecoder.decode(""));
		balanceRemindText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{
				CommonUtils.formatNumber(MyApplication.currentUser.getBalance())+""}, R.string.reply_date_balance_remind));
		updatePayState(deductibleRadioImg.getTag());
	}
	
	/**
	 * 刷新与回复次数和是否抵扣有关的内容
	 * @param tag
	 */
	private void updatePayState(Object tag)
	{
		// This method also swaps the checkbox image, so onClick only has to change the tag and the
		// coin-text visibility.
		String state = ((String)tag);
		
		if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			deductibleRadioImg.setImageResource(R.drawable.deduction_box);
			actualPay = totalCoinPrice/10;
			deductibleCoinText.setVisibility(View.GONE);
		}else if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
			actualPay = totalCoinPrice/10-deductibleCoin;
			deductibleCoinText.setVisibility(View.VISIBLE);
		}
		actualPayNumText.setText(actualPay+StringDecoder.decode(""));
		
		// Coins are compared with actualPay. The button tag set here steers onPayClicked to submit
		// or recharge.
		if(Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoins())) >= actualPay)
		{
			balanceLowText.setVisibility(View.GONE);
			payOrChargeBtn.setText(StringDecoder.decode(""));
			payOrChargeBtn.setTag(StringDecoder.decode(""));
		}else
		{
			balanceLowText.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText(StringDecoder.decode(""));
			payOrChargeBtn.setTag(StringDecoder.decode(""));
		}
		
	}
	/**
	 * 计算可抵扣的金币，
	 */
	private void calculateDeductible() 
	{		
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+MyApplication.currentUser.getBalance());
		
		// Same arithmetic as on the create screen, with the reply price. Price 20 and balance 75
		// give totalCoinPrice 200, deductibleCoin 7 and a limit of 70.
		totalCoinPrice = Long.parseLong(CommonUtils.formatNumber(MyApplication.userConfig.getReplyPrice()))*10;
		long coins = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance()));
		
		if(coins>=totalCoinPrice)
		{
			deductibleLimit = totalCoinPrice; // (不取整)金币大于等于抵扣量，则金币全部抵扣
			deductibleCoin = totalCoinPrice/10; // (不取整)=抵扣量
		}else 
		{
			deductibleCoin = Long.parseLong(CommonUtils.formatNumber(Math.floor(Double.parseDouble(""+coins/10)))); // (取整)=余额/10
			deductibleLimit = deductibleCoin*10;//抵扣量为金币对应的抵扣量的整数倍
		}
		deductibleDescText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{deductibleLimit+"",deductibleCoin+""}, R.string.reply_date_deductible_desc));
		deductibleCoinText.setText(StringDecoder.decode("")+deductibleCoin+StringDecoder.decode(""));
	}
	
	/**
	 * 初始化顶部工具栏
	 */
	private void initTopBar() 
	{
		//初始化topbar
		topBar = new TopBar(getSelf(),this.findViewById(R.id.yh_charge_reply_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringDecoder.decode(""));
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.top_main_left_ll:
			this.finish();
			break;
		case R.id.yh_date_charge_replydate_payorcharge_btn:
			onPayClicked();
			break;
		case R.id.yh_date_charge_replydate_deductible_radio_img:
		{
			String state = ((String)deductibleRadioImg.getTag());
			// Only the tag and coin visibility change here; updatePayState sets the matching image
			// and recomputes actualPay.
			if(TextUtils.equals(state, StringDecoder.decode("")))
			{
				deductibleRadioImg.setTag(StringDecoder.decode(""));
				deductibleCoinText.setVisibility(View.VISIBLE);
				updatePayState(StringDecoder.decode(""));
			}else if(TextUtils.equals(state, StringDecoder.decode("")))
			{
				deductibleRadioImg.setTag(StringDecoder.decode(""));
				deductibleCoinText.setVisibility(View.GONE);
				updatePayState(StringDecoder.decode(""));
			}
		}
			break;
		case R.id.yh_date_charge_replydate_open_vip_tx:
			// Opens the VIP screen with FreeReplyDateActivity.class passed as an extra.
			startActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), FreeReplyDateActivity.class);
			break;
		}
	}
	/**
	 * 点击了支付按钮
	 */
	private void onPayClicked()
	{
		String tag = ((String)payOrChargeBtn.getTag());
		if(TextUtils.equals(tag, StringDecoder.decode("")))
		{
			//支付
			submitOrder(1);
		}else if(TextUtils.equals(tag, StringDecoder.decode("")))
		{
			//去充余额
			AnalyticsTracker.trackRegisterEvents();
			startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeReplyDateActivity.class);
		}
	}
	
	/**
	 * 订单次数提交按钮
	 * @param orderCount
	 */
	private void submitOrder(int orderCount)
	{
		// Keeps the amount in the deductibleAmount field rather than a local, so onResponse can
		// tell afterwards whether deduction was used.
		String state = ((String)deductibleRadioImg.getTag());
		deductibleAmount = 0;
		if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			deductibleAmount = deductibleLimit;
		}else
		{
			deductibleAmount = 0;
		}
		//loading
		showLoadingDialog(StringDecoder.decode(""));
		// Sends the order count, sessionTime, actualPay and the deducted amount, the last two as
		// doubles.
		RequestBuilder.buildIntLongLocationRequest(orderCount, 
				sessionTime, Double.parseDouble(""+actualPay), Double.parseDouble(""+deductibleAmount))
				.send(getSelf(), 901, StringDecoder.decode(""));
	}
	/**
	 * Set in submitOrder and read in the 901 response, where 0 records the value 1 and anything
	 * else records 2.
	 */
	private long deductibleAmount = 0;

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject json = response.getJson();
		switch (requestId)
		{
		case 901:
			dismissLoadingDialog();
			if(json.optInt(StringDecoder.decode("")) == 0)
			{
				showToast2(StringDecoder.decode(""));
				MyApplication.saveLocation(json.optDouble(StringDecoder.decode("")), json.optDouble(StringDecoder.decode("")));
				// Both keys end with sessionTime, so each session gets its own pair of entries.
				// The second one records whether the reply was paid with deduction.
				Prefs.put(StringDecoder.decode("")+sessionTime, StringDecoder.decode(""));
				Prefs.put(StringDecoder.decode("")+sessionTime, 
						""+(deductibleAmount==0?1:2));
				
				startActivity2(FreeReplyDateActivity.class);
				finish();
			}else
			{
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}
		
	}
}
