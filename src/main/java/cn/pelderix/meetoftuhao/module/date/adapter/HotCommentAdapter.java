/*
 * Binds a list of Comments to reusable ListView rows. Each row shows the commenter's name, a floor
 * label, the time and the content, plus the avatar. A comment that replies to another gets a
 * two-colour prefix. Row views are reused through a CommentViewHolder stored as the view's tag.
 * Tapping the avatar opens either the current user's own home screen or another user's. Tapping
 * the whole row toggles the comment's like state in place, posts message 100 to the supplied
 * Handler and refreshes the list. With no logged-in user, that tap opens the login flow instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageLoader;
import frame.util.Logger;
import frame.util.Prefs;

import java.util.List;

public class HotCommentAdapter extends BaseAdapter{
	/**
	 * Rebuilt on every bind of a reply row, so its value only describes the row whose getView last
	 * set it.
	 */
	private String replyPrefix = "";
	/**
	 * Target passed to ActivityJumper when a like is tapped while no user is logged in.
	 */
	public Class loginTargetClass;
	/**
	 * Backing list read directly by getCount, getItem and getView; the like click changes its
	 * elements in place.
	 */
	public List<Comments> comments;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives the like-toggle message built in the row click listener.
	 */
	public Handler handler;
	private String imageUrl;

	public HotCommentAdapter(Context context,Class loginTargetClass, List<Comments> comments,Handler handler){
		this.context = context;
		this.loginTargetClass = loginTargetClass;
		this.handler = handler;
		this.comments = comments;
		// Inflater is created once from the constructor's context and reused for every new row.
		inflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentHolder = null;
		if (convertView == null) {

			// Runs only for new rows; recycled rows skip inflation and all the lookups below.
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			commentHolder = new CommentViewHolder();

			commentHolder.leftRl = (RelativeLayout)convertView.findViewById(R.id.detail_hot_comment_left_rl);
			commentHolder.allRl = (RelativeLayout)convertView.findViewById(R.id.detail_hot_comment_all_rl);
			commentHolder.nameTx = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			commentHolder.timeTx = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			commentHolder.contentTx = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			commentHolder.avatarImg = (ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			commentHolder.floorNumTx = (TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			// The holder rides on the view's tag so a recycled row can find its child views
			// without searching again.
			convertView.setTag(commentHolder);
		}else{
			commentHolder = (CommentViewHolder)convertView.getTag();
		}
		// Captured as final so the listeners set below act on this row's comment; they are
		// replaced on every bind, so a recycled view never keeps an earlier row's item.
		final Comments comment = comments.get(position);
		commentHolder.nameTx.setText(comment.getUser().getNickName());
		//设置楼层
		String floorNum = String.format(context.getResources().getString(R.string.comment_floor), comment.getFloor()+"");
		commentHolder.floorNumTx.setText(floorNum);

		commentHolder.timeTx.setText(comment.getTime());
		String content = comment.getContent();
		// A replyId of -1 marks a plain comment; any other value gets the reply prefix built from
		// getReplyName.
		if (comment.getReplyId()!=-1) {
			replyPrefix = StringDecoder.decode("") + comment.getReplyName()
					+ StringDecoder.decode("");
			commentHolder.contentTx.setText("");
			String replyContent = replyPrefix + content;
			SpannableStringBuilder style = new SpannableStringBuilder(replyContent);
			// The first span runs from 0 to one past the separator's first index, and the second
			// runs from that index to the end, so the two overlap on one character.
			style.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.meet_tag_font_narmal)), 0,replyPrefix.indexOf(StringDecoder.decode("")) + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.default_text)),
					replyPrefix.indexOf(StringDecoder.decode("")),
					replyContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentHolder.contentTx.setText(style);
		} else {
			commentHolder.contentTx.setText(content);
		}

		imageUrl =  comment.getUser().getHeadUrl();
		// A new loader is built on every bind from the head URL, a string joining the comment time
		// and row position, and 100.
		ImageLoader imageLoader = new ImageLoader(imageUrl, comment.getTime()+position, 100);
		imageLoader.display(commentHolder.avatarImg, R.drawable.login_avatar_default, 100);

		commentHolder.avatarImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long userId = comment.getUser().getUserId();
				// Own avatar opens MeHomeActivity; any other user id goes to OthersHomeActivity.
				if(userId==MyApplication.getCurrentUserId()){
					Intent intent = new Intent(context,MeHomeActivity.class);
					context.startActivity(intent);
				}else{
					// The target user's id goes into Prefs before the start; the intent itself
					// carries no extras.
					Prefs.putLong(StringDecoder.decode(""), userId);
					Intent intent = new Intent(context,OthersHomeActivity.class);
					context.startActivity(intent);
				}
			}
		});
		commentHolder.leftRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));

			}
		});

		commentHolder.allRl.setOnClickListener(new OnClickListener() {



			@Override
			public void onClick(View v) {

				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));


				// Without a logged-in user nothing is changed and the login screen opens with
				// loginTargetClass as its return target.
				if (null!= MyApplication.currentUser) {

					// 如果是未赞，置成已赞，如果是已赞，置成未赞
					if(comment.getLikeState()==0){
						comment.setLikeCount(comment.getLikeCount() + 1);
						comment.setLikeState(1);
					}else if(comment.getLikeState()==1){
						comment.setLikeCount(comment.getLikeCount() - 1);
						comment.setLikeState(0);
					}

					// Message 100 carries the position in arg1, the comment in obj, the new like
					// count in arg2 and the new state in the bundle.
					Message msg = handler.obtainMessage(100);
					msg.arg1 = position;
					msg.obj = comment;
					msg.arg2 = comment.getLikeCount();
					Bundle bundleData =new Bundle();
					bundleData.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					bundleData.putInt(StringDecoder.decode(""), comment.getLikeState());
					msg.setData(bundleData);

					handler.sendMessage(msg);
					// The Comments object was changed in place, so refreshing re-binds the rows
					// without rebuilding the list.
					notifyDataSetChanged();
				} else {
					ActivityJumper.startActivityLoginWithReturn(context, loginTargetClass);
				}


			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views; filled once at inflation, then read on every later bind.
	 */
	public class CommentViewHolder{
		public RelativeLayout leftRl;
		public RelativeLayout allRl;
		public ImageView avatarImg;
		public TextView nameTx;
		public TextView timeTx;
		public TextView contentTx;
		public TextView floorNumTx;

	}


}
