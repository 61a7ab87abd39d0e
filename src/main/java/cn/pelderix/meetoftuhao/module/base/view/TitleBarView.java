/*
 * Title bar helper that inflates the title layout into a given container and exposes its left icon
 * and title text as public fields.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 标题栏：左边的返回图标和中间的标题
 */
public class TitleBarView {

	public ImageView leftButton;
	public View backView;
	public TextView titleText;

	public TitleBarView(Context context, View view) {
		// The view must be a ViewGroup; the layout is attached to it, so the ids below are found
		// inside it.
		LayoutInflater.from(context).inflate(R.layout.yh_base_title_bar, (ViewGroup) view, true);
		leftButton = (ImageView) view.findViewById(R.id.title_bar_left_img);
		// backView is the same view as leftButton, not a separate back control.
		backView = leftButton;
		titleText = (TextView) view.findViewById(R.id.title_bar_title_tx);
	}

	public void setLeftIconAndTitle(int iconRes, String title) {
		leftButton.setImageResource(iconRes);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}

	/**
	 * Same as setLeftIconAndTitle.
	 */
	public void setBackAndTitle(int iconRes, String title) {
		setLeftIconAndTitle(iconRes, title);
	}
}
