/*
 * Base activity for publishing screens. Subclasses call initShowState(), or its alias
 * initPublishState(), to register a broadcast receiver and show a status bar at the foot of the
 * screen. Each broadcast re-reads the shared PublishQueue.pendingList and updates the bar's text
 * and visibility. onDestroy unregisters the receiver only if the receiving flag shows it was
 * registered.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;

/**
 * Base of the screens that publish dynamics: follows the background publish queue and shows its
 * state in a bar at the foot of the screen; a tap on the bar opens the upload-state list.
 */
public class DynamicShowStateActivity extends BaseActivity {

	private TextView stateView;
	/**
	 * Set once registration has happened. onDestroy checks it because unregistering a receiver
	 * that was never registered throws.
	 */
	private boolean receiving;

	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshFromPublish();
		}
	};

	/**
	 * Starts following the publish results (the broadcast of PublishTask) and shows the queue's state.
	 */
	protected void initShowState() {
		registerReceiver(publishReceiver, new IntentFilter(StringDecoder.decode("")));
		receiving = true;
		refreshPublishState();
	}

	protected void initPublishState() {
		initShowState();
	}

	/**
	 * Shows how many dynamics of the queue are waiting and how many failed.
	 */
	protected void refreshPublishState() {
		// The bar is created on the first refresh and added to the activity's content frame with
		// bottom gravity. It lies over the layout without the subclass having to declare it, and
		// later refreshes reuse it.
		if (stateView == null) {
			stateView = (TextView) getLayoutInflater().inflate(R.layout.yh_dynamic_publish_state_bar, null);
			((FrameLayout) findViewById(android.R.id.content)).addView(stateView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			stateView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(DynamicShowStateActivity.this, DynamicUploadStateActivity.class));
				}
			});
		}
		// Entries whose permission is 2 count as failed. With 3 entries, one of which has
		// permission 2, the text is formatted with 3 and 1.
		int failed = 0;
		for (PublishStateBean state : PublishQueue.pendingList) {
			if (state.getPermission() == 2) {
				failed++;
			}
		}
		stateView.setText(getString(R.string.dynamic_publish_state, PublishQueue.pendingList.size(), failed));
		// An empty queue hides the bar.
		stateView.setVisibility(PublishQueue.pendingList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Called when a dynamic of the queue was published or failed.
	 */
	protected void refreshFromPublish() {
		refreshPublishState();
	}

	/**
	 * Recording needs API 14: older systems are told so.
	 */
	protected void openVideoFallback() {
		showToast(StringDecoder.decode(""));
	}

	@Override
	protected void onDestroy() {
		if (receiving) {
			unregisterReceiver(publishReceiver);
		}
		super.onDestroy();
	}
}
