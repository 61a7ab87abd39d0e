/*
 * Renders each topic of a paged list as a row with its cover image and name, and reports taps
 * through the handler it was given. getView fills a recycled or freshly inflated row from
 * getPageItem(position) and binds a new click listener on every call, so the posted message always
 * carries the row's current position and topic. The item key, cache-key prefix and list name it
 * hands back come from the topic id, the page list's own key and the constructor argument.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * The pages of the topic picker: a tap on a topic posts 666 (obj = topic, arg2 = position).
 */
public class TopicListAdapter extends PageListAdapter<Topics> {

	private Handler handler;
	private String listName;

	public TopicListAdapter(Context context, PageList<Topics> topics, Handler handler, String listName) {
		super(context, topics);
		this.handler = handler;
		this.listName = listName;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
		}
		final Topics topic = getPageItem(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_topic_item_img);
		// The cover is set only when the topic has a URL, and CommonUtils.normalizeProtocol runs
		// on it before it is parsed.
		if (!TextUtils.isEmpty(topic.getCoverUrl())) {
			image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(topic.getCoverUrl())));
		}
		((TextView) convertView.findViewById(R.id.dynamic_topic_item_name_tx)).setText(topic.getName());
		// The count label is hidden on every row of this picker.
		convertView.findViewById(R.id.dynamic_topic_item_count_tx).setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is always 0; the receiver reads the position from arg2 and the topic from
				// obj.
				handler.obtainMessage(666, 0, position, topic).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(Topics item) {
		return String.valueOf(item.getId());
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return listName;
	}
}
