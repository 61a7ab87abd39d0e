/*
 * Shows the feed of one topic in a TopicDynamicFragment, with a bar at the foot that opens
 * PublishDynamicActivity carrying the topic's name. The topic id and name are read from Prefs
 * under decoded keys when the activity is created. The bar hides while the list scrolls down,
 * through the public scrollListener, and while a comment is typed, through
 * onCommentInputOpened/Closed. It shows again on the matching reverse event.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicDynamicFragment;

import frame.util.Prefs;

/**
 * A topic's feed (the topic id and name are stored in Prefs by the starting screen). A bar at the foot
 * opens the publish screen with the topic as draft; it hides while the list scrolls down or a comment is typed.
 */
public class DynamicTopicActivity extends BaseActivity {

	private LinearLayout publishLayout;
	/**
	 * Read once in onCreate and reused whenever the publish screen is opened.
	 */
	private String topicName;

	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		private int lastFirstItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Compares the first visible row between callbacks. Row 5 after row 4 hides the bar;
			// row 3 after row 5 shows it.
			if (firstVisibleItem > lastFirstItem) {
				publishLayout.setVisibility(View.GONE);
			} else if (firstVisibleItem < lastFirstItem) {
				publishLayout.setVisibility(View.VISIBLE);
			}
			lastFirstItem = firstVisibleItem;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topic);
		Long topicId = Prefs.getLong(StringDecoder.decode(""));
		topicName = Prefs.getString(StringDecoder.decode(""));

		((TextView) findViewById(R.id.dynamic_topic_title_tx)).setText(topicName);
		findViewById(R.id.dynamic_topic_back_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishLayout = (LinearLayout) findViewById(R.id.dynamic_topic_publish_ll);
		publishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DynamicTopicActivity.this, PublishDynamicActivity.class);
				// Two extras go to the publish screen: a fixed decoded pair, and the topic name
				// under another decoded key.
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				intent.putExtra(StringDecoder.decode(""), topicName);
				startActivity(intent);
			}
		});

		// Added only on first creation; a recreated activity gets the restored fragment back.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.dynamic_topic_fl, new TopicDynamicFragment(topicId)).commit();
		}
	}

	public void onCommentInputOpened() {
		publishLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the bar in every case, even if the list had been scrolled down when the input opened.
	 */
	public void onCommentInputClosed() {
		publishLayout.setVisibility(View.VISIBLE);
	}
}
