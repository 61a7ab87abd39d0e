/*
 * Hosts a web-based date list fragment, created with argument 0, under a back bar, and needs a
 * second back press within two seconds to leave.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateWebFragment;

/**
 * VIP 邀约列表
 * 
 * 
 */
public class VipH5DateListActivity extends BaseActivity {

	private LinearLayout backLayout;
	private CityDateWebFragment dateListFragment;

	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_activity_viph5_date_list);
		checkDailyReset();
		initFragment();
	}

	private void checkDailyReset() {
		// The back bar finishes directly and skips the double-press check in onBackPressed.
		backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initFragment() {
		dateListFragment = CityDateWebFragment.newInstance(0);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		long currentBackTime = System.currentTimeMillis();
		// A first press, or one more than 2000 ms after the last, only records the time and shows
		// a toast. For example, presses at 0 ms and 1500 ms exit, while at 0 ms and 2500 ms the
		// second press only restarts the window.
		if (currentBackTime - lastBackTime > 2 * 1000) {
			lastBackTime = currentBackTime;
			showToast2(StringDecoder.decode(""));
		} else {
			super.onBackPressed();
		}
	}

}
