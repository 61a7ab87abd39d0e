/*
 * Inflates the header layout once and keeps public references to its video and photo parts. The
 * owning screen uses them directly to fill the grid, show or hide the empty texts and wire the add
 * buttons.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 照片墙页的头部: 视频区(网格、空提示、添加视频) 和照片区标题(空提示、添加照片)
 */
public class VideoPhotoHeaderView {
	/**
	 * Inflated without a parent, so it appears only after the caller attaches it to a view.
	 */
	public View rootView;
	public LinearLayout videoLayout;
	public GridView videoGrid;
	public TextView videoEmptyView;
	public TextView picEmptyView;
	public Button addVideoButton;
	public Button addPhotoButton;

	public VideoPhotoHeaderView(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.user_videoandphoto_video_ll);
		videoGrid = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
		videoEmptyView = (TextView) rootView.findViewById(R.id.user_videoandphoto_video_empty_tx);
		picEmptyView = (TextView) rootView.findViewById(R.id.user_videoandphoto_photo_empty_tx);
		addVideoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoButton = (Button) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}
