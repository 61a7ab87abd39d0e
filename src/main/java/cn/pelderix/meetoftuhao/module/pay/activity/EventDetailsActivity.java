package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动详情（预付定金、话费领取的活动说明）
 */
public class EventDetailsActivity extends BaseActivity {

	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_event_details_main);
		backLayout = (LinearLayout) findViewById(R.id.event_details_back_ly);
		backLayout.setOnClickListener(finishClickListener);
	}
}
