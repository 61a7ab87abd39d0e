/*
 * Builds and updates the header of a theme detail screen from one inflated layout: title,
 * formatted creation time, a want toggle, a want count and a row of user avatars. Clicks are only
 * reported to the Handler: 10 with the requested state, 11 with a user, 12 with no payload. The
 * view changes only when the caller then calls setFollowState, setWantCount or updateFollowView.
 * bindData resets everything from a full user list.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 约会主题详情的头部：封面、标题、时间、想去按钮、想去人数和想去用户头像
 */
public class DateThemeHeaderView {
	public View rootView;
	public SimpleDraweeView coverImage;
	public ViewGroup userContainer;
	/**
	 * Holds the last value passed to setWantCount and is public, so callers can read it.
	 */
	public int wantCount;
	private Activity activity;
	private Handler handler;
	private TextView titleText;
	private TextView timeText;
	private TextView wantCountText;
	private ImageView wantImage;
	/**
	 * A value of 1 means wanted; any other value, including 0 or null, means not wanted.
	 */
	private Integer followState = 0;

	public DateThemeHeaderView(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_date_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.yh_theme_detail_header_cover_img);
		userContainer = (ViewGroup) rootView.findViewById(R.id.yh_theme_detail_header_users_ll);
		titleText = (TextView) rootView.findViewById(R.id.yh_theme_detail_header_title_tx);
		timeText = (TextView) rootView.findViewById(R.id.yh_theme_detail_header_time_tx);
		wantCountText = (TextView) rootView.findViewById(R.id.yh_theme_detail_header_want_num_tx);
		wantImage = (ImageView) rootView.findViewById(R.id.yh_theme_detail_header_want_img);
		// The click never changes followState itself; the icon flips only after the caller passes
		// the new state to setFollowState.
		wantImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换想去状态：想去 -> 取消，未想去 -> 想去
				DateThemeHeaderView.this.handler.obtainMessage(10, followState == 1 ? 0 : 1).sendToTarget();
			}
		});
		wantCountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateThemeHeaderView.this.handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	public void bindData(String title, List<User> users, boolean wanted, long createTime) {
		titleText.setText(title);
		// createTime is in milliseconds since the epoch and is formatted with the device's default
		// locale and time zone.
		timeText.setText(new SimpleDateFormat(StringDecoder.decode("")).format(new Date(createTime)));
		userContainer.removeAllViews();
		if (users != null) {
			for (User user : users) {
				// Passing the current child count appends each avatar, so they keep the order of
				// the list.
				addUserView(user, userContainer.getChildCount());
			}
		}
		// The count is taken from the list size, not a separate total, and a null list gives 0.
		setWantCount(users == null ? 0 : users.size());
		setFollowState(wanted ? 1 : 0);
	}

	/**
	 * State 1 inserts the user's avatar at index. Any other state, including null, removes the
	 * first avatar whose tagged user has the same id. The want count is left unchanged here. The
	 * user must be non-null when removing, because its id is read.
	 */
	public void updateFollowView(Integer state, User user, int index) {
		if (state != null && state == 1) {
			addUserView(user, index);
		} else {
			for (int i = 0; i < userContainer.getChildCount(); i++) {
				User shown = (User) userContainer.getChildAt(i).getTag();
				// A shown user with a null id never matches, so it is never removed this way.
				if (shown.getUserId() != null && shown.getUserId().equals(user.getUserId())) {
					userContainer.removeViewAt(i);
					break;
				}
			}
		}
	}

	public void setWantCount(int count) {
		wantCount = count;
		wantCountText.setText(String.valueOf(count));
	}

	public void setFollowState(Integer state) {
		followState = state;
		wantImage.setImageResource(state != null && state == 1 ? R.drawable.icon_want_go_selct : R.drawable.icon_want_go_unselct);
	}

	/**
	 * Null users are skipped. The User is stored as the view tag so updateFollowView can find the
	 * avatar later.
	 */
	private void addUserView(final User user, int index) {
		if (user == null) {
			return;
		}
		SimpleDraweeView avatar = (SimpleDraweeView) LayoutInflater.from(activity)
				.inflate(R.layout.yh_date_theme_detail_header_user_item, userContainer, false);
		avatar.setTag(user);
		if (user.getAvatar() != null) {
			avatar.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getAvatar())));
		}
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		// The index is clamped to the current count, so with 3 avatars an index of 10 appends at
		// position 3.
		userContainer.addView(avatar, Math.min(index, userContainer.getChildCount()));
	}
}
