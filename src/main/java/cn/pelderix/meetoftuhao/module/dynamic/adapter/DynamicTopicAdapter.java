/*
 * Lists topics with an image, a name and a count. A tap on a row goes to the given handler as
 * message 100 with the topic as obj, and the handler's owner does the navigation. A null list is
 * replaced by an empty one, both at construction and in setData().
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic directory: a tap on a topic posts 100 (obj = topic).
 */
public class DynamicTopicAdapter extends BaseAdapter {

	private Context context;
	private List<Topic> topics;
	private Handler handler;

	public DynamicTopicAdapter(Context context, List<Topic> topics, Handler handler) {
		this.context = context;
		this.handler = handler;
		setTopics(topics);
	}

	private void setTopics(List<Topic> topics) {
		// Keeps the caller's list itself rather than a copy, so later changes to it show up on the
		// next redraw.
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
	}

	public void setData(List<Topic> topics) {
		// Unlike the private setter, this also redraws the list.
		setTopics(topics);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topic topic = topics.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
		// Only a non-empty image URL is loaded.
		if (!TextUtils.isEmpty(topic.getImage())) {
			image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(topic.getImage())));
		}
		((TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx)).setText(topic.getName());
		((TextView) convertView.findViewById(R.id.dynamic_topic_item_count_tx)).setText(String.valueOf(topic.getCount()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is created again on every bind, so a recycled row reports the topic
				// it shows now.
				handler.obtainMessage(100, topic).sendToTarget();
			}
		});
		return convertView;
	}
}
