/*
 * Inflates one feed card, keeps its child views in public fields and wires the card's actions to
 * the feed's handler. bindActions reads the dynamic's comments at once, so setDynamic must come
 * before it. Its click listeners read handler, position, dynamic and the own flag only when
 * tapped, so setHandler, setPosition and bindPraise must have run before the first tap. own, set
 * by bindPraise, decides three things: whether the more button shows, whether commenting skips the
 * membership check, and whether any comment may be deleted.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A card of the dynamics feed. Its actions are posted to the feed's handler: 600 (obj = position) like
 * or unlike, 510 (arg1 = list row, arg2 = card height) comment, 513 commenting needs a membership,
 * 511 (obj = comment, arg1 = list row, arg2 = offset of the comment's bottom) reply to a comment,
 * 512 (obj = comment, arg1 = position) delete a comment, 601 (obj = dynamic) shield the dynamic.
 */
public class DynamicItemHolder {

	public View rootView;
	public View normalLayout, contentLayout, processingLayout, mediaLayout, imageLayout, detailArea;
	public View praiseSummaryLayout, topicPushLayout, topicExtraView, badgeView, videoIcon, playButton, fullTextHint;
	public SimpleDraweeView avatarImage, coverImage, singleImage, processingImage, topicImage;
	public TextView nicknameText, timeText, contentText, processingText, videoStatusText, commentCountText,
			praiseCountText, praiseSummaryText, topicTitleText, topicDescText, displayInfoText, userInfoText;
	public PictureListView pictureListView;
	public TextureVideoView videoView;
	public ProgressBar videoLoadingView;
	public Button topicButton;
	public View praiseLayout, commentLayout, moreButton;
	public ImageView praiseImage;
	public LinearLayout commentsLayout;

	private Context context;
	private Handler handler;
	/**
	 * Row of this card in the feed's data; messages 600 and 512 send it as is, while 510 and 511
	 * send position + 1.
	 */
	private int position;
	private Dynamic dynamic;
	/**
	 * True when the current user owns the dynamic; only bindPraise sets it.
	 */
	private boolean own;

	public DynamicItemHolder(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item, null);
		normalLayout = rootView.findViewById(R.id.dynamic_item_normal_ll);
		avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_avatar_img);
		nicknameText = (TextView) rootView.findViewById(R.id.dynamic_item_name_tx);
		badgeView = rootView.findViewById(R.id.dynamic_item_badge_img);
		userInfoText = (TextView) rootView.findViewById(R.id.dynamic_item_user_info_tx);
		timeText = (TextView) rootView.findViewById(R.id.dynamic_item_time_tx);
		moreButton = rootView.findViewById(R.id.dynamic_item_more_img);
		contentLayout = rootView.findViewById(R.id.dynamic_item_content_ll);
		contentText = (TextView) rootView.findViewById(R.id.dynamic_item_content_tx);
		fullTextHint = rootView.findViewById(R.id.dynamic_item_fulltext_tx);
		processingLayout = rootView.findViewById(R.id.dynamic_item_processing_rl);
		processingImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_processing_img);
		processingText = (TextView) rootView.findViewById(R.id.dynamic_item_processing_tx);
		mediaLayout = rootView.findViewById(R.id.dynamic_item_media_rl);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_cover_img);
		videoView = (TextureVideoView) rootView.findViewById(R.id.dynamic_item_video_tv);
		playButton = rootView.findViewById(R.id.dynamic_item_play_img);
		videoStatusText = (TextView) rootView.findViewById(R.id.dynamic_item_video_status_tx);
		videoLoadingView = (ProgressBar) rootView.findViewById(R.id.dynamic_item_video_pb);
		pictureListView = (PictureListView) rootView.findViewById(R.id.dynamic_item_picture_lv);
		imageLayout = rootView.findViewById(R.id.dynamic_item_image_rl);
		singleImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_single_img);
		videoIcon = rootView.findViewById(R.id.dynamic_item_video_icon_img);
		displayInfoText = (TextView) rootView.findViewById(R.id.dynamic_item_display_info_tx);
		praiseLayout = rootView.findViewById(R.id.dynamic_item_praise_ll);
		praiseImage = (ImageView) rootView.findViewById(R.id.dynamic_item_praise_img);
		praiseCountText = (TextView) rootView.findViewById(R.id.dynamic_item_praise_count_tx);
		commentLayout = rootView.findViewById(R.id.dynamic_item_comment_ll);
		commentCountText = (TextView) rootView.findViewById(R.id.dynamic_item_comment_count_tx);
		detailArea = rootView.findViewById(R.id.dynamic_item_detail_ll);
		praiseSummaryLayout = rootView.findViewById(R.id.dynamic_item_praise_summary_ll);
		praiseSummaryText = (TextView) rootView.findViewById(R.id.dynamic_item_praise_summary_tx);
		commentsLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comments_ll);
		topicPushLayout = rootView.findViewById(R.id.dynamic_item_topic_push_ll);
		topicImage = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_topic_img);
		topicTitleText = (TextView) rootView.findViewById(R.id.dynamic_item_topic_title_tx);
		topicDescText = (TextView) rootView.findViewById(R.id.dynamic_item_topic_desc_tx);
		topicExtraView = rootView.findViewById(R.id.dynamic_item_topic_extra_v);
		topicButton = (Button) rootView.findViewById(R.id.dynamic_item_topic_btn);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	/**
	 * Shows the like state; the shield action is offered only on other users' dynamics.
	 */
	public void bindPraise(boolean praised, int count, Long ownerId) {
		praiseImage.setImageResource(praised ? R.drawable.x_yh_dynamic_item_zan2 : R.drawable.x_yh_dynamic_item_zan1);
		praiseCountText.setText(String.valueOf(count));
		// Comparing longValue avoids comparing the two Long objects by reference. A null current
		// user or owner counts as not own, so the more button then shows.
		Long me = MyApplication.getCurrentUserId();
		own = me != null && ownerId != null && me.longValue() == ownerId.longValue();
		moreButton.setVisibility(own ? View.GONE : View.VISIBLE);
	}

	/**
	 * Wires the card's actions and lists its latest comments.
	 */
	public void bindActions() {
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(600, Integer.valueOf(position)).sendToTarget();
			}
		});
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Owners may always comment; other users need a paid membership, and without one
				// only 513 is sent.
				if (!own && !MyApplication.hasPaidMembership()) {
					handler.obtainMessage(513).sendToTarget();
				} else {
					// arg1 is position + 1 and arg2 is the card's current height in pixels, read
					// at tap time.
					handler.obtainMessage(510, position + 1, rootView.getHeight()).sendToTarget();
				}
			}
		});
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(601, dynamic).sendToTarget();
			}
		});

		// Rows are cleared first so rebinding the card drops the earlier comments; with no comment
		// list the card shows none.
		commentsLayout.removeAllViews();
		if (dynamic.getComments() == null) {
			return;
		}
		// At most the first six comments become rows.
		for (int i = 0; i < dynamic.getComments().size() && i < 6; i++) {
			final DynamicComment comment = dynamic.getComments().get(i);
			// Inflating against commentsLayout with attach false gives each row layout params from
			// that parent before addView adds it.
			TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_comment_row, commentsLayout, false);
			// A comment with no reply name shows author, separator and text; one with a reply name
			// also puts that name between separators from StringDecoder.
			if (TextUtils.isEmpty(comment.getReplyName())) {
				row.setText(comment.getUserName() + StringDecoder.decode("") + comment.getContent());
			} else {
				row.setText(comment.getUserName() + StringDecoder.decode("") + comment.getReplyName()
						+ StringDecoder.decode("") + comment.getContent());
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int[] card = new int[2];
					int[] line = new int[2];
					rootView.getLocationInWindow(card);
					v.getLocationInWindow(line);
					// The offset is the row's bottom measured from the card's top, both in window
					// coordinates. For example, a card at y 300 and a 40px row at y 520 give 520 +
					// 40 − 300 = 260.
					handler.obtainMessage(511, position + 1, line[1] + v.getHeight() - card[1], comment).sendToTarget();
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Long me = MyApplication.getCurrentUserId();
					// Deleting is allowed for the dynamic's owner or the comment's author; the
					// author check compares the current id as text against getUserId.
					if (own || (me != null && String.valueOf(me).equals(comment.getUserId()))) {
						handler.obtainMessage(512, position, 0, comment).sendToTarget();
						return true;
					}
					// Returning false leaves the long press unconsumed for everyone else.
					return false;
				}
			});
			commentsLayout.addView(row);
		}
	}

	public void bindDisplayInfo(String info) {
		displayInfoText.setText(info);
		displayInfoText.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
	}

	public void bindUser(User user) {
		// Shows only the age; a null user or age clears the text.
		userInfoText.setText(user == null || user.getAge() == null ? "" : String.valueOf(user.getAge()));
	}
}
