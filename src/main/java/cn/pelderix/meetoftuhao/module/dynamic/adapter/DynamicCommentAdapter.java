/*
 * Feeds a list with a dynamic's comment entries. An entry that carries a section is drawn as a
 * text-and-image block instead of a comment row. Comment rows report taps to the given handler
 * instead of acting themselves, so the handler decides how to reply or delete. Whether a long tap
 * is honoured depends on the signed-in user id from MyApplication, compared with the comment's
 * author and with ownerId.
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
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a dynamic's detail (a long dynamic's sections come first, as rows of their own).
 * A tap on a comment posts 511 (obj = comment, arg1 = list row, arg2 = row height) to reply to it; a long
 * tap on an own comment, or on any comment of an own dynamic, posts 512 (obj = comment) to delete it.
 */
public class DynamicCommentAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * May be null; then only a comment's own author passes the long-tap check.
	 */
	private Long ownerId;
	private List<DynamicComment> comments;

	public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
		this.context = context;
		this.handler = handler;
		this.ownerId = ownerId;
		// A null comment list from the dynamic becomes an empty list, so getCount never sees null.
		// A non-null list is used as it is, not copied.
		this.comments = dynamic.getComments() == null ? new ArrayList<DynamicComment>() : dynamic.getComments();
	}

	public void setData(List<DynamicComment> comments) {
		this.comments = comments == null ? new ArrayList<DynamicComment>() : comments;
		notifyDataSetChanged();
	}

	public void setComments(List<DynamicComment> comments) {
		setData(comments);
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep recycling apart. A section row (type 1) is never handed a comment
		// row's convertView, and the reverse, which the findViewById calls in each branch rely on.
		return comments.get(position).getSection() != null ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicComment comment = comments.get(position);
		if (comment.getSection() != null) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_section_item, null);
			}
			LongContentSection section = comment.getSection();
			((TextView) convertView.findViewById(R.id.dynamic_section_item_tx)).setText(section.getText());
			SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_section_item_img);
			// An empty or null image URL hides the image. The VISIBLE branch is needed because a
			// recycled section row may have been hidden before.
			if (TextUtils.isEmpty(section.getImageUrl())) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(section.getImageUrl())));
			}
			return convertView;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_comment_item, null);
		}
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_comment_item_avatar_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_name_tx);
		TextView contentText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_content_tx);
		TextView timeText = (TextView) convertView.findViewById(R.id.dynamic_comment_item_time_tx);
		if (!TextUtils.isEmpty(comment.getAvatar())) {
			avatar.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(comment.getAvatar())));
		} else {
			// Clearing the URI stops a recycled row from keeping the previous comment's avatar.
			avatar.setImageURI((Uri) null);
		}
		nameText.setText(comment.getNickname());
		// With a reply target, the text is a decoded prefix, the target's name, a decoded
		// separator and then the content.
		if (TextUtils.isEmpty(comment.getReplyName())) {
			contentText.setText(comment.getContent());
		} else {
			contentText.setText(StringDecoder.decode("") + comment.getReplyName() + StringDecoder.decode("")
					+ comment.getContent());
		}
		timeText.setText(comment.getTime());

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the adapter position plus one, so row 0 is reported as 1. arg2 is the
				// row's current height in pixels.
				handler.obtainMessage(511, position + 1, v.getHeight(), comment).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The comment's userId is compared as a string with the decimal form of the
				// signed-in id, and the dynamic's owner passes for any comment. With no signed-in
				// user, nothing is posted.
				Long me = MyApplication.getCurrentUserId();
				if (me != null && (String.valueOf(me).equals(comment.getUserId())
						|| (ownerId != null && ownerId.longValue() == me.longValue()))) {
					handler.obtainMessage(512, comment).sendToTarget();
					// Returning true consumes the long tap so the normal tap does not also fire;
					// returning false lets it pass on.
					return true;
				}
				return false;
			}
		});
		return convertView;
	}
}
