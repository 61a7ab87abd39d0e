/*
 * Binds comments to rows that show an avatar, name, host marker, floor, time, content and like
 * state. Taps are reported to the owning screen through its Handler, which must not be null. A
 * like tap changes the comment object in place before sending the message, so the row redraws at
 * once. A visitor who is not signed in is sent to login instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会详情的全部评论：点赞发 100（arg1 下标，arg2 赞数，obj 评论，附动作和赞状态），
 * 点评论发 125（arg1 下标，arg2 条目高度）打开回复框
 */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Passed to the login jump when a like is tapped with no current user.
	 */
	private Class loginTargetClass;
	private List<Comments> comments;
	private Handler handler;
	/**
	 * May be null, in which case no row shows the host marker.
	 */
	private Long senderId;

	public CommentsAdapter(Context context, Class loginTargetClass, List<Comments> comments, Handler handler, Long senderId) {
		this.context = context;
		this.loginTargetClass = loginTargetClass;
		// A null list becomes empty so that getCount is always valid; a list that is passed in is
		// kept by reference.
		this.comments = comments == null ? new ArrayList<Comments>() : comments;
		this.handler = handler;
		this.senderId = senderId;
	}

	/**
	 * A null argument keeps the current list but still refreshes the rows.
	 */
	public void setData(List<Comments> comments) {
		if (comments != null) {
			this.comments = comments;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		// Child views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_detail_comment_item, parent, false);
			holder = new CommentHolder();
			holder.avatarImg = (ImageView) convertView.findViewById(R.id.detail_comment_item_head_img);
			holder.nameTx = (TextView) convertView.findViewById(R.id.detail_comment_item_name_tx);
			holder.hostTx = (TextView) convertView.findViewById(R.id.detail_comment_item_host_tx);
			holder.floorTx = (TextView) convertView.findViewById(R.id.detail_comment_item_floor_tx);
			holder.timeTx = (TextView) convertView.findViewById(R.id.detail_comment_item_time_tx);
			holder.contentTx = (TextView) convertView.findViewById(R.id.detail_comment_item_content_tx);
			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_item_like_ll);
			holder.likeImg = (ImageView) convertView.findViewById(R.id.detail_comment_item_like_img);
			holder.likeNumTx = (TextView) convertView.findViewById(R.id.detail_comment_item_like_num_tx);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		final Comments comment = comments.get(position);
		final long userId = comment.getUser().getUserId();
		holder.nameTx.setText(comment.getUser().getNickName());
		// The host marker shows when the commenter is the date's sender.
		holder.hostTx.setVisibility(senderId != null && senderId.longValue() == userId ? View.VISIBLE : View.GONE);
		// The floor is passed as a string, so the format resource must use a string placeholder.
		holder.floorTx.setText(String.format(context.getResources().getString(R.string.comment_floor), comment.getFloor() + ""));
		holder.timeTx.setText(comment.getTime());
		// A reply id of -1 marks a plain comment; any other value prefixes the content with the
		// replied-to name between two fixed fragments.
		if (comment.getReplyId() != -1) {
			holder.contentTx.setText(StringDecoder.decode("") + comment.getReplyName() + StringDecoder.decode("") + comment.getContent());
		} else {
			holder.contentTx.setText(comment.getContent());
		}
		// A like state of 1 shows the liked icon; any other value shows the unliked icon.
		holder.likeImg.setImageResource(comment.getLikeState() == 1 ? R.drawable.date_comment_liked : R.drawable.date_comment_like);
		holder.likeNumTx.setText(comment.getLikeCount() + "");
		new ImageLoader(comment.getUser().getHeadUrl(), comment.getTime() + position, 100)
				.display(holder.avatarImg, R.drawable.login_avatar_default, 100);

		holder.avatarImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current user opens their own home; for anyone else the id is stored in
				// preferences and OthersHomeActivity opens.
				if (userId == MyApplication.getCurrentUserId()) {
					context.startActivity(new Intent(context, MeHomeActivity.class));
				} else {
					Prefs.putLong(StringDecoder.decode(""), userId);
					context.startActivity(new Intent(context, OthersHomeActivity.class));
				}
			}
		});
		holder.likeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no current user, nothing is toggled and no message is sent.
				if (MyApplication.currentUser == null) {
					ActivityJumper.startActivityLoginWithReturn(context, loginTargetClass);
					return;
				}
				// 未赞则赞，已赞则取消
				if (comment.getLikeState() == 0) {
					comment.setLikeCount(comment.getLikeCount() + 1);
					comment.setLikeState(1);
				} else {
					comment.setLikeCount(comment.getLikeCount() - 1);
					comment.setLikeState(0);
				}
				// Example: a count of 5 with state 0 becomes 6 with state 1, so arg2 is 6; a
				// second tap returns it to 5 with state 0. The bundle holds a fixed action string
				// and the new state.
				Message msg = handler.obtainMessage(100);
				msg.arg1 = position;
				msg.arg2 = comment.getLikeCount();
				msg.obj = comment;
				Bundle data = new Bundle();
				data.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				data.putInt(StringDecoder.decode(""), comment.getLikeState());
				msg.setData(data);
				handler.sendMessage(msg);
				// The comment was changed in place, so refreshing shows the new icon and count
				// before the handler acts.
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg2 is the tapped row's height as currently drawn.
				handler.obtainMessage(125, position, v.getHeight()).sendToTarget();
			}
		});
		return convertView;
	}

	static class CommentHolder {
		ImageView avatarImg;
		TextView nameTx;
		TextView hostTx;
		TextView floorTx;
		TextView timeTx;
		TextView contentTx;
		LinearLayout likeLayout;
		ImageView likeImg;
		TextView likeNumTx;
	}
}
