/*
 * Tab screens react to two broadcast actions, only while in the foreground, by refreshing the
 * bottom-bar badge and calling hooks that subclasses fill in.
 */
package cn.pelderix.meetoftuhao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** The base of the five main tabs: the bottom bar, its red dot, the refresh on the counters broadcast. */
public class BaseWithRedActivity extends BaseActivity {
	/**
	 * Null here; updateRedDot skips the badge while this field or its messageNewsTx is null.
	 */
	public MainBottomBar binding;

	/** NewsService broadcasts when it has stored new counters, and when the user's config is loaded. */
	private BroadcastReceiver countersReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter's first action refreshes the badge and the counters; any other action
			// delivered counts as config loaded.
			if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
				updateRedDot();
				checkDailyReset();
			} else {
				onAppConfigLoaded();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
		filter.addAction(StringDecoder.decode(""));
		// RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(countersReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(countersReceiver, filter);
		}
		updateRedDot();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This must stay paired with the onResume registration, because unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		unregisterReceiver(countersReceiver);
	}

	/** Shows the unread count on the bottom bar's message tab. */
	public void updateRedDot() {
		if (binding != null && binding.messageNewsTx != null) {
			int count = MyApplication.settingsHolder.getUnreadCount();
			// A count of 0 or less hides the badge, while its text is still updated.
			binding.messageNewsTx.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			binding.messageNewsTx.setText("" + count);
		}
		onRedDotRefresh();
	}

	public void onRedDotRefresh() {
	}

	/** Refreshes the tab's counters; tabs override it. */
	public void checkDailyReset() {
	}

	public void onAppConfigLoaded() {
	}

	public void onFragmentCallback() {
	}
}
