/*
 * Loads the recharge options from the server and shows them in a grid, and picking one opens
 * PayActivity1 with that PayTag. onCreate first records which screen opened it, then wires the
 * views, shows a loading dialog and sends request 110. onResponse dismisses the dialog and either
 * fills the grid or shows the server's message. Items can only be picked after a successful reply,
 * because the grid has no adapter before that.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayTagAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Recharge (coins / call minutes): a picked item goes to checkout.
 */
public class RechargeVoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView tagGrid;
	private PayTagAdapter tagAdapter;
	private List<PayTag> payTags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_recharge_voice_main);
		// Runs before the request, so the source is recorded even if loading fails.
		readSource();
		initViews();

		showLoadingDialog(null);
		// 110 is the request code handed back to onResponse, which does not check it.
		RequestBuilder.buildBooleanRequest(true).send(getSelf(), 110);
	}

	/** The screen that opened the recharge: checkout returns to it, the analytics tell it. */
	private void readSource() {
		// Only a Class extra is stored, and anything else leaves
		// MyApplication.alternateActivityClass as it was.
		Serializable source = getIntent().getSerializableExtra(StringDecoder.decode(""));
		if (source instanceof Class) {
			MyApplication.alternateActivityClass = (Class<?>) source;
		}
		// Tracked on every open, whether or not a source was given.
		AnalyticsTracker.trackActivityEvents();
	}

	private void initViews() {
		tagGrid = (GridView) findViewById(R.id.recharge_voice_tag_gv);
		findViewById(R.id.recharge_voice_back_ly).setOnClickListener(finishClickListener);
		tagGrid.setOnItemClickListener(this);
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject obj = response.getJson();
		// optInt returns 0 for a missing field too, so a reply without it counts as success.
		if (obj.optInt(StringDecoder.decode("")) == 0) {
			payTags = JsonParser.parsePayTagVector(obj);
			// Each reply builds a new adapter that replaces any previous one.
			tagAdapter = new PayTagAdapter(this, payTags);
			tagGrid.setAdapter(tagAdapter);
		} else {
			showToast(obj.optString(StringDecoder.decode("")));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the row as chosen before leaving the screen.
		tagAdapter.setSelectedIndex(position);
		PayTag payTag = payTags.get(position);
		// The pay type is set on the PayTag object held in the list, so it stays set if the user
		// comes back.
		payTag.setPayType(StringDecoder.decode(""));
		Intent intent = new Intent(this, PayActivity1.class);
		intent.putExtra(StringDecoder.decode(""), payTag);
		// The int extra 1 goes to PayActivity1 along with the PayTag.
		intent.putExtra(StringDecoder.decode(""), 1);
		startActivity(intent);
	}
}
