/*
 * Shows the topic list in a TopicListFragment. When the list reports a tapped topic through
 * handler, its id and title are saved to Prefs before DynamicTopicActivity is opened.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.TopicListFragment;

import frame.base.bean.PageList;
import frame.util.Prefs;

public class TopicsActivity extends BaseActivity{
	private LinearLayout backLayout;
	private TopicListAdapter topicAdapter;
	private TopicListFragment topicFragment;
	private PageList<Topics> topics = new PageList<Topics>();
	
	private Topics selectedTopic;
	private int selectedPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);
		backLayout=(LinearLayout) findViewById(R.id.topics_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		checkDailyReset();
	}
	
	protected void checkDailyReset(){
		// The adapter starts with the empty topics PageList and reports selections to this
		// activity's handler.
		topicAdapter = new TopicListAdapter(
				TopicsActivity.this.getActivityContext(),
				topics,handler,StringDecoder.decode(""));
		topicFragment=new TopicListFragment(topicAdapter,StringDecoder.decode(""));	
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Replacing rather than adding keeps a single list fragment in topics_rl each time this
		// runs.
		transaction.replace(R.id.topics_rl, topicFragment);
		transaction.commit();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				// Message 666 carries the tapped Topics in obj and its position in arg2; both are
				// saved to Prefs before DynamicTopicActivity starts.
				selectedTopic=(Topics)msg.obj;
				selectedPosition=msg.arg2;
				Prefs.save(StringDecoder.decode(""), selectedTopic.getId());
				Prefs.save(StringDecoder.decode(""),
						selectedTopic.getTitle());
				openActivity(DynamicTopicActivity.class);
				break;

			default:
				break;
			}
		}
	}; 
	

}
