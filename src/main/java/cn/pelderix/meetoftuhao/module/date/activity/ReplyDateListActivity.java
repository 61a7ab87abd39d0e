/*
 * Hosts a NearbyDateFragment with a DateListAdapter2 and the replied mode, under the shared top
 * bar. When the adapter's handler reports a tapped item, the detail screen opens.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.TopBar;

import frame.base.bean.PageList;
import frame.util.Prefs;

/**
 * 约会管理中我回复过的约会列表（与 CreateDateListActivity 共用顶部标签栏）
 */
public class ReplyDateListActivity extends BaseActivity {
	private static final int MODE_REPLIED = 1;

	private TopBar topBar;
	private DateListAdapter2 adapter;

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj carries the tapped AppointmentInfo; its appointment id, its user id and a string
			// value are written to preferences before the detail screen starts.
			if (msg.what == 36) { // 查看详情
				AppointmentInfo item = (AppointmentInfo) msg.obj;
				Prefs.putLong(StringDecoder.decode(""), item.getAppointment().getId());
				Prefs.putLong(StringDecoder.decode(""), item.getUser().getId());
				Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity2(DetailTestActivitiy.class);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_createdatelist);
		topBar = new TopBar(getSelf(), findViewById(R.id.datemanage_top));
		adapter = new DateListAdapter2(messageHandler, getSelf(), new PageList<AppointmentInfo>());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.createdatelist_content_rl, new NearbyDateFragment(adapter, MODE_REPLIED))
				.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the reply tab is selected again and the badge is
		// hidden again.
		topBar.setTab(TopBar.TAB_REPLY);
		topBar.badgeText.setVisibility(android.view.View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The top bar acts first, and the key still goes to super, so the default back
			// handling also runs.
			topBar.handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
