/*
 * Shows a fixed event description layout, and its only behaviour is the back area, which finishes
 * the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * The event's description (prepaid deposit, phone credit); back closes it.
 */
public class EventDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_event_details_main);
		// finishClickListener comes from BaseActivity.
		findViewById(R.id.event_details_back_ly).setOnClickListener(finishClickListener);
	}
}
