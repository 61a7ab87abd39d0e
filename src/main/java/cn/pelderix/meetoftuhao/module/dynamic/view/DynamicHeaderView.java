/*
 * Inflates the detail header once, looks up all its child views into public fields, and fills them
 * through setUser, setLikes, setCommentCount and setVideo. Fields assigned together in one
 * statement share a single view, so a caller may use either name. Video goes through the inner
 * VideoPlayer. setVideo stores the URL and shows the play button; a tap on the button calls play,
 * which downloads the file with a ProgressDownloader and starts the TextureVideoView once the file
 * is ready. pause and stop act only after such a start.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The head of a dynamic's detail list: author, text, long-article parts, picture or video, attachment,
 * likes and comment count. The two detail fragments name some views differently; both names lead to
 * the same view.
 */
public class DynamicHeaderView {

	public View view, rootView;
	public View infoLayout, contentLayout, topicLayout, extraLayout, longLayout, longInfoLayout, longContentView;
	public View pictureLayout, attachmentLayout, attachmentTag, bottomLayout, badgeView, videoIcon;
	public View playButton, hintText;
	public SimpleDraweeView avatarImage, avatar, pictureImage, picImage, longCoverImage, attachmentImage;
	public TextView nameText, timeText, contentText, longTitleText, statusText, countText, likeCountText,
			commentCountText;
	public PictureListView thumbnailList, picList;
	public LinearLayout likeUsersLayout;
	public TextureVideoView textureView;
	public ProgressBar videoProgress;

	/** The video of the dynamic, as the detail fragments name it. */
	public VideoPlayer videoPlayer, videoView;
	/** The running download of the video. */
	public ProgressDownloader mediaTask;

	/**
	 * Used as the context for the liker avatar views built in setLikes.
	 */
	private Activity activity;

	public DynamicHeaderView(Activity activity) {
		this.activity = activity;
		view = rootView = LayoutInflater.from(activity).inflate(R.layout.yh_dynamic_detail_header, null);
		infoLayout = view.findViewById(R.id.dynamic_header_info_ll);
		avatarImage = avatar = (SimpleDraweeView) view.findViewById(R.id.dynamic_header_avatar_img);
		nameText = (TextView) view.findViewById(R.id.dynamic_header_name_tx);
		badgeView = view.findViewById(R.id.dynamic_header_badge_img);
		timeText = (TextView) view.findViewById(R.id.dynamic_header_time_tx);
		contentLayout = view.findViewById(R.id.dynamic_header_content_ll);
		topicLayout = view.findViewById(R.id.dynamic_header_topic_ll);
		contentText = (TextView) view.findViewById(R.id.dynamic_header_content_tx);
		pictureLayout = view.findViewById(R.id.dynamic_header_picture_rl);
		pictureImage = picImage = (SimpleDraweeView) view.findViewById(R.id.dynamic_header_picture_img);
		textureView = (TextureVideoView) view.findViewById(R.id.dynamic_header_video_tv);
		playButton = hintText = view.findViewById(R.id.dynamic_header_play_img);
		videoIcon = view.findViewById(R.id.dynamic_header_video_icon_img);
		statusText = countText = (TextView) view.findViewById(R.id.dynamic_header_status_tx);
		videoProgress = (ProgressBar) view.findViewById(R.id.dynamic_header_video_pb);
		thumbnailList = picList = (PictureListView) view.findViewById(R.id.dynamic_header_thumbnail_lv);
		extraLayout = view.findViewById(R.id.dynamic_header_extra_ll);
		longLayout = view.findViewById(R.id.dynamic_header_long_ll);
		longCoverImage = (SimpleDraweeView) view.findViewById(R.id.dynamic_header_long_cover_img);
		longTitleText = (TextView) view.findViewById(R.id.dynamic_header_long_title_tx);
		longInfoLayout = view.findViewById(R.id.dynamic_header_long_info_ll);
		longContentView = view.findViewById(R.id.dynamic_header_long_content_tx);
		attachmentLayout = view.findViewById(R.id.dynamic_header_attachment_rl);
		attachmentImage = (SimpleDraweeView) view.findViewById(R.id.dynamic_header_attachment_img);
		attachmentTag = view.findViewById(R.id.dynamic_header_attachment_tag_img);
		bottomLayout = view.findViewById(R.id.dynamic_header_bottom_ll);
		likeCountText = (TextView) view.findViewById(R.id.dynamic_header_like_count_tx);
		likeUsersLayout = (LinearLayout) view.findViewById(R.id.dynamic_header_like_users_ll);
		commentCountText = (TextView) view.findViewById(R.id.dynamic_header_comment_count_tx);

		// One player exists per header; the play button and both field names use it.
		videoPlayer = videoView = new VideoPlayer();
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoPlayer.play();
			}
		});
	}

	public void setUser(User user) {
		// A null user leaves the previously shown name unchanged.
		if (user != null) {
			nameText.setText(user.getNickname());
		}
	}

	public void bindUser(User user) {
		setUser(user);
	}

	public void setCommentCount(int count) {
		commentCountText.setText(String.valueOf(count));
	}

	/**
	 * Shows the like count and the avatars of the first likers.
	 */
	public void setLikes(List<User> users, int count, Long dynamicId) {
		likeCountText.setText(String.valueOf(count));
		// Old avatars are removed first, so rebinding the same header does not stack them; the
		// count is still shown when users is null.
		likeUsersLayout.removeAllViews();
		if (users == null) {
			return;
		}
		// Each avatar is a 30dp square with 4dp on either side, so the six-avatar cap takes about
		// 6 × 38 = 228dp of width.
		int size = MyApplication.deviceInfo.dpToPx(30);
		int margin = MyApplication.deviceInfo.dpToPx(4);
		for (int i = 0; i < users.size() && i < 6; i++) {
			SimpleDraweeView likeAvatar = new SimpleDraweeView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			// A liker with an empty avatar URL still gets a view, only without an image, so the
			// row keeps one slot per liker.
			if (!TextUtils.isEmpty(users.get(i).getAvatar())) {
				likeAvatar.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(users.get(i).getAvatar())));
			}
			likeUsersLayout.addView(likeAvatar, params);
		}
	}

	public void bindZanUsers(List<User> users, int count, Long dynamicId) {
		setLikes(users, count, dynamicId);
	}

	/**
	 * Makes the dynamic's video playable: the play button downloads and plays it.
	 */
	public void setVideo(String url, int position) {
		// play reads this URL later; with an empty one the button and video icon stay hidden and
		// play returns at once.
		videoPlayer.url = url;
		playButton.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		videoIcon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
	}

	public void bindPicture(int picPosition, int listPosition) {
	}

	/**
	 * Downloads the video (showing the progress in the status text) and plays it over the picture.
	 */
	public class VideoPlayer {
		/** Set when the screen stops: a download that ends later starts no playback. */
		public boolean paused;
		/**
		 * Package-private so setVideo can set it. started turns true only after textureView has
		 * been given a source and told to play.
		 */
		String url;
		private boolean started;

		/**
		 * Built on the thread that builds the header, so the downloader's progress messages update
		 * statusText on that thread's Looper; messages other than 124 are ignored.
		 */
		private Handler progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 124) {
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(msg.obj + StringDecoder.decode(""));
				}
			}
		};

		/**
		 * Clearing paused first means a pause from an earlier screen stop does not cancel a fresh
		 * tap.
		 */
		void play() {
			if (TextUtils.isEmpty(url)) {
				return;
			}
			paused = false;
			playButton.setVisibility(View.GONE);
			videoProgress.setVisibility(View.VISIBLE);
			// A new downloader is made for each tap and kept in mediaTask, replacing any earlier
			// one.
			mediaTask = new ProgressDownloader(progressHandler);
			mediaTask.getOrDownload(url, new ProgressDownloader.Callback() {
				@Override
				public void onDownloaded(String path) {
					videoProgress.setVisibility(View.GONE);
					statusText.setVisibility(View.GONE);
					// An empty path, or a screen stop during the download, brings the play button
					// back instead of playing, so the user can tap again.
					if (TextUtils.isEmpty(path) || paused) {
						playButton.setVisibility(View.VISIBLE);
						return;
					}
					textureView.setVisibility(View.VISIBLE);
					textureView.setDataSource(path);
					textureView.play();
					started = true;
				}
			});
		}

		public void pause() {
			// Before started is set the view has no source from play. Acting only while it is
			// playing makes a second pause harmless.
			if (started && textureView.isPlaying()) {
				textureView.pause();
			}
		}

		public void stop() {
			// Resetting started makes a repeated stop do nothing, and pause ignores the stopped
			// view until the next successful play.
			if (started) {
				textureView.stopPlayback();
				textureView.setVisibility(View.GONE);
				started = false;
			}
		}
	}
}
