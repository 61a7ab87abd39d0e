/*
 * Shows one user's dynamics in a DynamicFragment, with a bar at the foot that opens the publish
 * screen. The bar appears only when that user is the signed-in user. The user id is read from
 * Prefs under a decoded key, and the self flag computed from it decides whether the bar can show.
 * showTabs(), hideTabs() and scrollListener are public for use outside this class.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

/**
 * A user's dynamics (the user id is stored in Prefs by the starting screen). On the own dynamics a
 * bar at the foot opens the publish screen; it hides while the list scrolls down or a comment is typed.
 */
public class DynamicMyselfActivity extends BaseActivity {

	private LinearLayout tabsLayout;
	/**
	 * True only when a user is signed in and that user's id equals the shown user's id.
	 */
	private boolean self;

	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int lastFirstItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Compares the first visible row between callbacks. Moving from row 3 to 4 hides the
			// bar, moving from 4 back to 2 shows it, and an unchanged row leaves it as it is.
			if (firstVisibleItem > lastFirstItem) {
				hideTabs();
			} else if (firstVisibleItem < lastFirstItem) {
				showTabs();
			}
			lastFirstItem = firstVisibleItem;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_myself);
		Long userId = Prefs.getLong(StringDecoder.decode(""));
		self = MyApplication.currentUser != null
				&& MyApplication.currentUser.getUserId().longValue() == userId.longValue();

		findViewById(R.id.dynamic_myself_back_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tabsLayout = (LinearLayout) findViewById(R.id.dynamic_myself_tabs_ll);
		findViewById(R.id.dynamic_myself_publish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(PublishDynamicActivity.class);
			}
		});
		// Sets the bar's first state from self before any scrolling happens.
		showTabs();

		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.dynamic_myself_fl, new DynamicFragment(userId)).commit();
		}
	}

	public void showTabs() {
		// Showing still respects self, so on another user's page the bar stays hidden even when
		// the list scrolls up.
		tabsLayout.setVisibility(self ? View.VISIBLE : View.GONE);
	}

	public void hideTabs() {
		tabsLayout.setVisibility(View.GONE);
	}
}
