/*
 * Binds one video per item and shows its cover. In edit mode on one's own wall, a tap toggles the
 * video's selected flag and refreshes the list; otherwise it sends message 36 with the position.
 * setData swaps the list and the mode together and turns a null list into an empty one.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频墙的适配器: 点击播放(36), 编辑模式下点击勾选
 */
public class VideoGridAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<Video> videos;
	private Boolean editMode;
	private Boolean isSelf;

	public VideoGridAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		this.isSelf = isSelf;
	}

	public void setData(List<Video> videos, Boolean editMode) {
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_video_item, null);
		}
		final Video video = videos.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.video_item_cover_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(video.getCoverUrl())));
		ImageView check = (ImageView) convertView.findViewById(R.id.video_item_check_img);
		// The check mark shows only when editing one's own videos, and its selected state mirrors
		// the video's flag.
		check.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
		check.setSelected(video.isSelected());
		// The listener is replaced on every bind, so a recycled view acts for the video now in it.
		// The mode is checked at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode && isSelf) {
					video.setSelected(!video.isSelected());
					notifyDataSetChanged();
				} else {
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}
}
