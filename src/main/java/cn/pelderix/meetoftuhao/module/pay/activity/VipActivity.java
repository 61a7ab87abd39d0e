/*
 * Membership purchase screen. onCreate applies launch extras, builds the views and requests
 * package data as request 123. onResponse fills the package, privilege and phone lists and starts
 * a timer that cycles the phone list. A package pick reaches payHandler, which builds a PayTag,
 * applies any coupon and opens PayActivity1. Membership state from MyApplication decides the
 * layout on each resume and whether leaving needs confirmation.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PhoneAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegeAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.RechargeDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics2;
import frame.net.model.ApiResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 付费界面
 */
public class VipActivity extends BaseActivity {

	private ListView packageListView, privilegesListView, phoneListView;
	private VipTagAdapter packageAdapter;
	private PrivilegeAdapter privilegeAdapter;
	private PhoneAdapter phoneAdapter;
	private Vip vip;
	// 个人信息
	private SimpleDraweeView headImage;
	private ImageView renewImage;
	private TextView nameText, endTimeText;
	private RelativeLayout vipLayout, freeDescLayout;
	private LinearLayout nonVipLayout, backLayout, phoneLayout, phoneBillLayout;
	
	/**
	 * Replaced by a non-empty launch extra in checkDailyReset; initViews compares it to choose
	 * between the free-description and phone-bill panels.
	 */
	private String sourceTag = StringDecoder.decode("");
	private boolean autoRenew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackDownloadEvents();
		// Must run before initViews, which reads sourceTag and so needs the launch extras already
		// applied.
		checkDailyReset();
		setContentView(R.layout.vip_main);
		initViews();
		
		showLoadingDialog("");
		// Answered in onResponse under type 123, which also dismisses the loading dialog for every
		// response type.
		RequestBuilder.buildIntOptionRequest(1).send(getSelf(), 123);
		Analytics2.onVipPageOpened();
	}
	
	/**
	 * Copies launch extras into this screen and into MyApplication's static fields. A value
	 * overwrites the current one only when present: a null class or an empty tag keeps the old
	 * value, and autoRenew defaults to false.
	 */
	private void checkDailyReset() {
		Class clz = (Class<?>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		String devTag = getIntent().getStringExtra(StringDecoder.decode(""));
		String stag = getIntent().getStringExtra(StringDecoder.decode(""));
		autoRenew = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		if (!TextUtils.isEmpty(stag)) {
			this.sourceTag = stag;
		}
		if (!TextUtils.isEmpty(devTag)) {
			MyApplication.deviceTag = devTag;
		}
		if (clz != null) {
			MyApplication.alternateActivityClass = clz;
		}
		if(autoRenew) {
			AnalyticsTracker.trackChatEvents();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
	}

	/**
	 * Returns whole days from now to the end date, truncated toward zero by long division over
	 * 86,400,000 ms. Example: an end 2.5 days ahead gives 2, and 1.5 days past gives -1. A null or
	 * unparseable date is swallowed and yields 0.
	 */
	private long daysUntil(String vipEndDate) {
		long days = 0;
		DateFormat f = new SimpleDateFormat(StringDecoder.decode(""));
		try {
			Date datenow = new Date(System.currentTimeMillis());
			Date date = f.parse(vipEndDate);
			days = (date.getTime() - datenow.getTime()) / (1000 * 24 * 3600);
		} catch (Exception e) {
		}
		return days;
	}

	@Override
	public void onResponse(ApiResponse response, int requestType) {
		dismissLoadingDialog();

		JSONObject data = response.getJson();

		switch(requestType) {
		// On status 0, opens the URL taken from a nested object. If that object is missing,
		// optJSONObject returns null, and the exception, like an unresolvable intent, ends in a
		// toast.
		case 114:
			if (data.optInt(StringDecoder.decode("")) == 0) {
				try {
					Uri uri = Uri.parse(data.optJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode("")));
					startActivity(new Intent(StringDecoder.decode(""), uri));
				} catch (Exception e) {
					showToast2(StringDecoder.decode(""));
				}
			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		// On status 0, shows the server message in a dialog with the cancel button hidden, so only
		// the confirm button remains.
		case 115:
			if (data.optInt(StringDecoder.decode("")) == 0) {
				ChoiceDialog dialog = new ChoiceDialog(this, R.style.Dialog);
				dialog.setMessage(response.optString(StringDecoder.decode(""))
						+ StringDecoder.decode(""));
				dialog.cancelButton.setVisibility(View.GONE);
				dialog.confirmButton.setText(StringDecoder.decode(""));
				dialog.show();
			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		case 116:
			if (data.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		case 117:
			if (data.optInt(StringDecoder.decode("")) == 0) {
				try {
					Uri uri = Uri.parse(data.optJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode("")));
					startActivity(new Intent(StringDecoder.decode(""), uri));
				} catch (Exception e) {
					showToast2(StringDecoder.decode(""));
				}
			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		case 123:
			if (data.optInt(StringDecoder.decode("")) == 0) {
				// vip is set only here, and payHandler reads it, so a pick can only be handled
				// after this response.
				vip = JsonParser.parseVip(data);

				packageAdapter = new VipTagAdapter(getSelf(), vip.getPackages(), payHandler);
				packageAdapter.setCoupon(vip.getDiscount());
				packageListView.setAdapter(packageAdapter);
				// Gives each list the summed height of its rows, so all rows show without the list
				// scrolling itself.
				fixListViewHeight(packageListView);

				privilegeAdapter = new PrivilegeAdapter(getSelf(), vip.getPrivileges(), payHandler);
				privilegesListView.setAdapter(privilegeAdapter);
				fixListViewHeight(privilegesListView);

				// The phone list and its timer exist only when the response has phones; otherwise
				// phoneAdapter stays null and no timer starts.
				if(vip.getPhones() != null && vip.getPhones().size() > 0) {
					phoneAdapter = new PhoneAdapter(getSelf(), vip.getPhones(), payHandler);
					phoneListView.setAdapter(phoneAdapter);
					
					// 轮播滚动手机列表
					scrollTimer = new Timer();
	    	        // Fires at once and then every 2000 ms on the Timer's thread. runOnUiThread
	    	        // moves the scroll to the UI thread, because views may only be touched there.
	    	        scrollTimer.schedule(new TimerTask() {
	    	            @Override
	    	            public void run() {
	    	            	runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Advances one row per tick and wraps to 0. Starting from 4
									// with 10 rows, the list goes to 5, 6 … 9, then 0; with 3 rows
									// the first tick wraps straight to 0.
									phoneIndex++;
									if(phoneIndex >= phoneListView.getCount()) {
										phoneIndex = 0;
									}
									phoneListView.smoothScrollToPosition(phoneIndex);
								}
							});
	    	            }
	    	        }, 0, 2000);
				}
			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		}
	}
	
	Timer scrollTimer;
	int phoneIndex = 4;
	
	/**
	 * Measures every row with an unspecified spec (0, 0) and sets the list's height to their sum
	 * plus one divider per gap. Example: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
	 * 304 px. Rows are made fresh through getView with no recycled view.
	 */
	public static void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			//listAdapter.getCount()返回数据项的数目
			View listViewItem = listAdapter.getView(index, null, listView);
			//计算子项View 的宽高
			listViewItem.measure(0, 0);
			//统计所有子项的总高度
			totalHeight += listViewItem.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight  + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Passed to all three adapters. Only what 123 is acted on, and its obj is read as an index
	 * into vip's package list; a null index is ignored.
	 */
	Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123:
				Integer order = (Integer) msg.obj;
				if (order == null) {
					return;
				}

				VipTag tag = vip.getPackages().get(order);
				PayTag payTag = new PayTag();
				payTag.setId(tag.getId());

				payTag.setQuantity(tag.getQuantity());
				// With a coupon, the price becomes price minus coupon amount, floored at 0 and
				// appended as a double. For example, price 30 with coupon 10 gives "20.0", and
				// with coupon 50 gives "0.0".
				if (packageAdapter.getCoupon()!= null) {
					double balanceRMB = tag.getPrice() - packageAdapter.getCoupon().getAmount();
					payTag.setPrice(new StringBuilder().append(balanceRMB > 0 ? balanceRMB : 0).append("").toString());
				} else {
					payTag.setPrice("" + tag.getPrice());
				}
				payTag.setName(tag.getName());
				payTag.setPayType(StringDecoder.decode(""));
				payTag.setRemark(tag.getRemark());
				// Type 0 clears the flag and any other type sets it; the result is kept in vipFlag
				// and put on the PayTag.
				if (tag.getType() == 0) {
					vipFlag = false;
				} else {
					vipFlag = true;
				}
				payTag.setVip(vipFlag);

				AnalyticsTracker.trackBlockEvents();
				
				Intent intent = new Intent();
				intent.setClass(VipActivity.this, PayActivity1.class);
				Bundle data = new Bundle();
				// PayActivity1 receives the PayTag, the autoRenew flag and the adapter's coupon,
				// which may be null.
				data.putSerializable(StringDecoder.decode(""), payTag);
				data.putBoolean(StringDecoder.decode(""), autoRenew);
				data.putSerializable(StringDecoder.decode(""), packageAdapter.getCoupon());
				intent.putExtras(data);
				startActivity(intent);
				// Only launches flagged autoRenew record the price as an analytics value.
				if(autoRenew) {
					AnalyticsTracker.trackEventWithValue(payTag.getPrice());
				}
				break;
			}
		};
	};

	private Boolean vipFlag = false;

	private void initViews() {
		phoneBillLayout = (LinearLayout) findViewById(R.id.vip_phone_bill_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.vip_phone_ll);
		freeDescLayout = (RelativeLayout) findViewById(R.id.vip_novip_free_desc_rl);
		
		vipLayout = (RelativeLayout) findViewById(R.id.vip_isvip_rl);
		nonVipLayout = (LinearLayout) findViewById(R.id.vip_novip_ll);
		packageListView = (ListView) findViewById(R.id.vip_package_lv);
		phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
		privilegesListView = (ListView) findViewById(R.id.vip_privileges_lv);
		headImage = (SimpleDraweeView) findViewById(R.id.vip_head_img);
		nameText = (TextView) findViewById(R.id.vip_name_tx);
		
		renewImage = (ImageView) findViewById(R.id.vip_renew_img);
		renewImage.setOnClickListener(clickListener);
		endTimeText = (TextView) findViewById(R.id.vip_endtime_tx);
		backLayout = (LinearLayout) findViewById(R.id.vip_back_ly);

		backLayout.setOnClickListener(clickListener);
		
		refreshUserInfo();

		// show free_desc or phone_bill_hint
		if(TextUtils.equals(sourceTag, StringDecoder.decode(""))) {
			freeDescLayout.setVisibility(View.VISIBLE);
			phoneBillLayout.setVisibility(View.GONE);
		} else {
			freeDescLayout.setVisibility(View.GONE);
			phoneBillLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Members get the header with name, avatar and remaining days, while the non-member and phone
	 * sections are hidden; everyone else gets the reverse.
	 */
	private void refreshUserInfo() {
		if (MyApplication.hasPaidMembership()) {
			vipLayout.setVisibility(View.VISIBLE);
			nonVipLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			nameText.setText(MyApplication.currentUser.getNickname());
			headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(MyApplication.currentUser.getHeadUrl())));
			endTimeText.setText(StringDecoder.decode("") + daysUntil(MyApplication.currentUser.getVipEndDate()) + StringDecoder.decode(""));
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			vipLayout.setVisibility(View.GONE);
			nonVipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the phone-scroll timer so its thread no longer posts scrolls to a destroyed
		// screen.
		if(scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.vip_back_ly:
				// Non-members must confirm leaving through the recharge dialog; members leave at
				// once.
				if(!MyApplication.hasPaidMembership()) {
					showExitDialog();
				} else {
					finish();
				}
				break;
			case R.id.vip_renew_img:
				startActivity2(VipRenewActivity.class);
				break;
			}
		}
	};
	
	private void showExitDialog () {
		RechargeDialog rd = new RechargeDialog(this, 1);
		rd.setOnDialogClickListener(new RechargeDialog.OnDialogClickListener () {
			@Override
			public void onConfirm() {
				finish();
			}
			@Override
			public void onCancel() {
				
			}
		});
		rd.show();
	}
	
	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// For non-members, any key passed here is consumed and replaced by the exit dialog;
		// members get the base handling.
		if (!MyApplication.hasPaidMembership()) {
			showExitDialog();
			return true;
		} else {
			return super.handleKeyDown(keyCode, event);
		}
	}
}
