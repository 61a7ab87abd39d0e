/*
 * Shows the dates that share one theme tag, which is taken from the launching intent. A
 * SameThemeListFragment built with that tag and a PushListDateAdapter fills the content area and
 * requests pages by tag. When the adapter's handler reports a position, the chosen appointment's
 * ids go into preferences and the detail screen opens.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.Prefs;

/**
 * 同一主题标签下的约会列表；点一条看约会详情
 */
public class SameThemeDatesActivity extends BaseActivity {
	private String tag;
	private PushListDateAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 36) { // 我要约：看这条约会的详情
				// obj is an Integer position into the adapter's current page.
				AppointmentMessage item = adapter.getPageItem((Integer) msg.obj);
				Prefs.putLong(StringDecoder.decode(""), item.getAppointmentId());
				Prefs.putLong(StringDecoder.decode(""), item.getSponsor().getUserId());
				// A fixed string value is stored next to the two ids before the detail screen is
				// launched.
				Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				startActivity2(DetailTestActivitiy.class);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getIntent().getStringExtra(StringDecoder.decode(""));
		setContentView(R.layout.yh_date_same_theme_dates);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.date_same_theme_back_ll);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new PushListDateAdapter(getSelf(), new PageList<AppointmentMessage>(), null, handler);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.date_same_theme_content_rl, new SameThemeListFragment(adapter, tag))
				.commit();
	}

	/**
	 * The lint check is suppressed because of the argument constructor. When the system recreates
	 * a fragment it uses the no-argument one, which leaves tag and the adapter unset.
	 */
	@SuppressLint("ValidFragment")
	public static class SameThemeListFragment extends PageListFragment<AppointmentMessage> {
		private String tag;

		public SameThemeListFragment(PageListAdapter<AppointmentMessage> adapter, String tag) {
			super(adapter);
			this.tag = tag;
		}

		public SameThemeListFragment() {
		}

		@Override
		public Request showError(String data) {
			if (StringDecoder.decode("").equals(data)) {
				return RequestBuilder.buildStringIntAltRequest(tag, 1);
			}
			return RequestBuilder.buildStringIntAltRequest(tag, Integer.parseInt(data));
		}

		@Override
		public PageList<AppointmentMessage> parsePage(ApiResponse response) {
			// Turns the response JSON into a page of appointment messages.
			return JsonParser.parseAppointmentMessagePage(response.getJson());
		}

		@Override
		public int onVisible() {
			// Supplies the id of the list view.
			return R.id.date_lv;
		}

		@Override
		public int onInvisible() {
			// Supplies the id of the view shown when the list is empty.
			return R.id.date_lv_nullTx;
		}

		@Override
		public int loadData() {
			// Supplies the layout resource for the fragment.
			return R.layout.yh_datelist_nearby_listview;
		}
	}
}
