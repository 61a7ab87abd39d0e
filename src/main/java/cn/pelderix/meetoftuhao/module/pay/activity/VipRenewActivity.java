/*
 * Renewal screen: it requests package data with option 0 and lists the packages. On a pick it
 * builds a PayTag, opens PayActivity1 and closes itself. Unlike VipActivity, it applies no coupon
 * and passes only the PayTag.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.net.model.ApiResponse;

import org.json.JSONObject;

/**
 * 付费界面
 */
public class VipRenewActivity extends BaseActivity {

	private ListView packageListView;
	private VipTagAdapter packageAdapter;
	private Vip vip;
	private LinearLayout backLayout;
	private Integer selectedIndex;
	private PayTag payTag;
	private VipTag vipTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_renew_main);
		// Binds the list and back button; it must follow setContentView, since findViewById
		// searches the inflated layout.
		checkDailyReset();
		
		showLoadingDialog("");
		// The 123 request type is matched in onResponse, where the loading dialog also closes.
		RequestBuilder.buildIntOptionRequest(0).send(getSelf(), 123);
	}

	private void checkDailyReset() {
		packageListView = (ListView) findViewById(R.id.vip_renew_package_lv);
		backLayout = (LinearLayout) findViewById(R.id.vip_renew_back_ly);

		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResponse(ApiResponse response, int requestType) {
		dismissLoadingDialog();

		switch(requestType) {
		case 123:
			JSONObject data = response.getJson();
			if (data.optInt(StringDecoder.decode("")) == 0) {
				// vip is set only here, and payHandler reads it when a package is picked.
				vip = JsonParser.parseVip(data);
				packageAdapter = new VipTagAdapter(getSelf(), vip.getPackages(), payHandler);
				packageListView.setAdapter(packageAdapter);
				GainFcionActivity.setListViewHeight(packageListView);

			} else {
				showToast2(response.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123:
				// obj is the picked position in vip's package list; null is ignored.
				selectedIndex = (Integer) msg.obj;
				if (selectedIndex == null) {
					return;
				}

				vipTag = vip.getPackages().get(selectedIndex);
				payTag = new PayTag();
				payTag.setId(vipTag.getId());
				// The list price is passed unchanged, with no coupon subtracted.
				payTag.setPrice("" + vipTag.getPrice());
				payTag.setName(vipTag.getName() + "");
				payTag.setPayType(StringDecoder.decode(""));
				// Type 0 clears isVip and any other type sets it; the value goes onto the PayTag.
				if (vipTag.getType() == 0) {
					isVip = false;
				} else {
					isVip = true;
				}
				payTag.setVip(isVip);
				Intent intent = new Intent();
				intent.setClass(VipRenewActivity.this, PayActivity1.class);
				Bundle data = new Bundle();
				data.putSerializable(StringDecoder.decode(""), payTag);
				intent.putExtras(data);
				startActivity(intent);
				// Finishing right after the launch drops this list from the back stack, so
				// returning from the payment screen skips it.
				finish();
				break;
			}
		};
	};

	private Boolean isVip = false;
}
