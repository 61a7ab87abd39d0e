/*
 * Runs the paid step of publishing a date. It works out the price in coins, how much of the user's
 * balance can be deducted, and whether the user's coins cover what is left, then either submits
 * the date or opens the recharge screen. onCreate loads a cover file and a CreateDate from
 * CacheStore. If a cover file exists, it is uploaded first (request 333), and the returned string
 * becomes the date's image before the create request (112) goes out. refreshTexts runs at start
 * and on every resume, so balances changed on other screens are redrawn. The tags on the deduction
 * image and the pay button carry the on/off and pay/recharge state between clicks.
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
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics2;
import frame.util.CacheStore;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener{
	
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
	
	private long sessionTime;
	/**
	 * Always ten times deductibleCoin once calculateDeductible has run. It is the part of the
	 * balance used up by deduction and is sent as the deductible amount.
	 */
	private long deductibleLimit = 0;
	/**
	 * The price times ten, in the same units as the balance. Dividing by ten gets back the coin
	 * price used for actualPay.
	 */
	private long totalCoinPrice;

	private long deductibleCoin = 0;

	/**
	 * Coins to charge: the full price, minus deductibleCoin when deduction is on.
	 */
	private long actualPay;
	private String[] numLimitLabels = new String[]{StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("")};
	
	private CreateDate createDate;
	private File coverFile;
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_date_charge_createdate);
		initTopBar();
		initViews();		
		checkDailyReset();
	}
	
	/**
	 * submitOrder writes into createDate without a null check, so the cached CreateDate must be
	 * present before pay is pressed. A null coverFile only means no upload step.
	 */
	private void checkDailyReset()
	{
		@SuppressWarnings("unchecked")
		CacheStore<File> store = new CacheStore<File>();
		coverFile = store.get(StringDecoder.decode(""));
		
		@SuppressWarnings("unchecked")
		CacheStore<CreateDate> createDateStore = new CacheStore<CreateDate>();
		createDate = createDateStore.get(StringDecoder.decode(""));
	}

	/**
	 * 初始化界面
	 */
	private void initViews()
	{
		openVipLayout = (RelativeLayout) this.findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeBtn = (Button) this.findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNumText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLowText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoinText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNumText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNumText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindText = (TextView) this.findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadioImg = (ImageView) this.findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
		// This starting tag decides whether deduction begins on or off. refreshTexts below reads
		// it through updatePayState.
		deductibleRadioImg.setTag(StringDecoder.decode(""));
		deductibleRadioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipText.setOnClickListener(this);
		
		if(MyApplication.isSpecialUser()){
			openVipLayout.setVisibility(View.GONE);
		}else {
			openVipLayout.setVisibility(View.VISIBLE);
		}
		
		refreshTexts();
	}
	
	@Override
	protected void onResume() {
		// Runs before super.onResume, so after returning from the recharge or VIP screen the new
		// balance and config are shown. On first start refreshTexts runs twice, once from
		// initViews and once here.
		sessionTime = Prefs.getLong(StringDecoder.decode(""));
		refreshTexts();
		super.onResume();
	}

	private void refreshTexts(){
		//计算抵扣信息
		calculateDeductible();
		int resId;
		if(MyApplication.isSpecialUser()){
			resId = R.string.free_create_date_num_vip;
		}else {
			resId = R.string.free_create_date_num_novip;
		}
		// Picks the VIP or non-VIP wording, then fills it with the free-create count from
		// userConfig.
		freeNumText.setText(CommonUtils.getFormattedString(getSelf(),new String[]{MyApplication.userConfig.getFreeCount()+""},resId));
		payPromptNumText.setText(CommonUtils.formatNumber(MyApplication.userConfig.getPrice())+StringDecoder.decode(""));
		
		balanceRemindText.setText(CommonUtils.getFormattedString(getSelf(), new String[]{
				CommonUtils.formatNumber(MyApplication.currentUser.getBalance())+""}, R.string.reply_date_balance_remind));
		updatePayState(deductibleRadioImg.getTag());
	}
	
	private void updatePayState(Object tag)
	{
		String state = ((String)tag);
		if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			// Deduction off: charge the whole price, since totalCoinPrice/10 is the price itself.
			actualPay = totalCoinPrice/10;
		}else if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			// Example: price 30 and balance 120 give totalCoinPrice 300 and deductibleCoin 12, so
			// actualPay is 30 - 12 = 18.
			actualPay = totalCoinPrice/10-deductibleCoin;
		}
		// If the tag matches neither state, actualPay keeps its value from the previous call.
		actualPayNumText.setText(actualPay+StringDecoder.decode(""));

		// Compares getCoins, not the getBalance used for deduction, with actualPay. The tag set on
		// the button here is what onPayClicked reads to choose submitting or recharging.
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
		// The formatted price must parse as a whole number, or Long.parseLong throws
		// NumberFormatException.
		totalCoinPrice = Long.parseLong(CommonUtils.formatNumber(MyApplication.userConfig.getPrice()))*10;
		long coins = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance()));
		
		// The balance covers the whole price, so the whole price is deductible: for price 30 and
		// balance 400, the limit is 300 and the deduction is 30 coins.
		if(coins>=totalCoinPrice)
		{
			deductibleLimit = totalCoinPrice; // (不取整)金币大于等于抵扣量，则金币全部抵扣
			deductibleCoin = totalCoinPrice/10; // (不取整)=抵扣量
		}else 
		{
			// coins/10 is already integer division, so floor leaves it unchanged. A balance of 125
			// gives 12 coins and a limit of 120, and the remaining 5 is not used.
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
		topBar = new TopBar(getSelf(),this.findViewById(R.id.yh_charge_create_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightView.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(StringDecoder.decode(""));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.top_main_left_ll:
			this.finish();
			break;
		case R.id.yh_date_charge_createdate_payorcharge_btn:
			onPayClicked();
			break;
		case R.id.yh_date_charge_createdate_deductible_radio_img:
		{
			// Switches the image, tag and coin-text visibility together. It then passes the new
			// state straight to updatePayState so the amount and the pay button follow.
			String state = ((String)deductibleRadioImg.getTag());
			if(TextUtils.equals(state, StringDecoder.decode("")))
			{
				deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
				deductibleRadioImg.setTag(StringDecoder.decode(""));
				deductibleCoinText.setVisibility(View.VISIBLE);
				updatePayState(StringDecoder.decode(""));
			}else if(TextUtils.equals(state, StringDecoder.decode("")))
			{
				deductibleRadioImg.setImageResource(R.drawable.deduction_box);
				deductibleRadioImg.setTag(StringDecoder.decode(""));
				deductibleCoinText.setVisibility(View.GONE);
				updatePayState(StringDecoder.decode(""));
			}
		}
			break;
		case R.id.yh_date_charge_createdate_open_vip_tx:
			// Opens the VIP screen with CreateDateActivity.class passed as an extra.
			startActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""), CreateDateActivity.class);
			break;
		}
	}

	/**
	 * 点击支付
	 */
	private void onPayClicked()
	{
		// The tag written by updatePayState decides the action. The first branch submits; the
		// second opens recharge, and onResume redraws the balance when the user comes back.
		String state = ((String)payOrChargeBtn.getTag());
		if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			submitOrder(1);
		}else if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			//去充余额
			AnalyticsTracker.trackShareEvents();
			startActivityWithClassExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), ChargeCreateDateActivity.class);
		}
	}
	
	/**
	 * 订单次数
	 * @param orderCount
	 */
	private void submitOrder(int orderCount)
	{
		// When deduction is on, the deductible amount sent is deductibleLimit in balance units. In
		// the example above that is 120, while actualPay is 18.
		String state = ((String)deductibleRadioImg.getTag());
		long deductibleAmount = 0;
		if(TextUtils.equals(state, StringDecoder.decode("")))
		{
			deductibleAmount = deductibleLimit;
		}else
		{
			deductibleAmount = 0;

		}
		showProgressMessage(StringDecoder.decode(""));
		//发布约会封装参数
		createDate.actualPayAmount = Double.parseDouble(""+actualPay);
		createDate.deductibleAmount = Double.parseDouble(""+deductibleAmount);
		// With a cover file, only the upload is sent here; the create request follows from the 333
		// response. If FileNotFoundException is thrown, it is printed and no request is sent.
		if(coverFile!=null){
		    try {
				RequestBuilder.buildFileUploadRequest(coverFile).send(getSelf(), 333, StringDecoder.decode(""));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// With no cover file, the date is created straight away with the same request id the
			// upload path uses.
			RequestBuilder.buildCreateDateRequest(createDate).send(getSelf(), 112, StringDecoder.decode(""));
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		JSONObject json = response.getJson();
		switch (requestId)
		{
		case 112:
			dismissLoadingDialog();
			// A status field equal to 0 means success in every branch. Otherwise a message from
			// the response is shown as a toast.
			if(json.optInt(StringDecoder.decode("")) == 0)
			{
				showToast2(StringDecoder.decode(""));
				// Stores the date key, a value from the response and the current user id, then
				// clears five other Prefs entries to null.
				Prefs.put(StringDecoder.decode(""), createDate.dateKey+"");
				Prefs.put(StringDecoder.decode(""), response.getJson().optLong(StringDecoder.decode("")));
				Prefs.put(StringDecoder.decode(""), MyApplication.getCurrentUserId());
				Prefs.put(StringDecoder.decode(""), StringDecoder.decode(""));
				Prefs.put(StringDecoder.decode(""),null);
				Prefs.put(StringDecoder.decode(""),null);
				Prefs.put(StringDecoder.decode(""),null);
				Prefs.put(StringDecoder.decode(""), null);
				Prefs.put(StringDecoder.decode(""), null);
				// CLEAR_TOP with SINGLE_TOP brings an existing CreateDateActivity to the front and
				// closes the activities above it. That instance gets the intent in onNewIntent
				// instead of being recreated.
				Intent intent = new Intent(getSelf(),CreateDateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				getSelf().startActivity(intent);
				// Raises the local create count by one so the config matches the date just
				// published.
				MyApplication.userConfig.setCreateCount(MyApplication.userConfig.getCreateCount()+1);
				MyApplication.saveLocation(json.optDouble(StringDecoder.decode("")), json.optDouble(StringDecoder.decode("")));
				AnalyticsTracker.trackAudioEvents();
				Analytics2.trackEvent();
				finish();
			}else
			{
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 333:
			// On upload success, the loading dialog stays up until the 112 response arrives. It is
			// dismissed here only when the upload fails.
			if(json.optInt(StringDecoder.decode("")) == 0)
			{
				orderId = response.getJson().optString(StringDecoder.decode(""));
				
				//首先发布约会封装参数
				createDate.image = orderId;
				RequestBuilder.buildCreateDateRequest(createDate).send(getSelf(), 112, StringDecoder.decode(""));
			}else
			{
				dismissLoadingDialog();
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		// Saves the location, lowers the local reply count by one and stores the user data before
		// opening the free reply screen.
		case 901:
			dismissLoadingDialog();
			if(json.optInt(StringDecoder.decode("")) == 0)
			{
				MyApplication.saveLocation(json.optDouble(StringDecoder.decode("")), json.optDouble(StringDecoder.decode("")));
				startActivity2(FreeReplyDateActivity.class);
				
				//用户信息矫正
				MyApplication.userConfig.setReplyCount(MyApplication.userConfig.getReplyCount()-1);
				MyApplication.saveUserData();
				finish();
			}else
			{
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}		
	}

}
