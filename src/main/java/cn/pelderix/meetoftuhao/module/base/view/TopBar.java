/*
 * Holds the views of a top bar layout that is already inflated inside the given view; it only
 * looks views up and inflates nothing.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 顶部栏：左边返回，中间标题，右边图标或完成按钮
 */
public class TopBar {

	public LinearLayout leftLayout;
	public TextView titleText;
	public LinearLayout rightLayout;
	public View rightView;
	public ImageView rightImage;
	public ImageView rightIcon;
	public TextView finishText;

	public TopBar(Context context, View view) {
		leftLayout = (LinearLayout) view.findViewById(R.id.top_main_left_ll);
		titleText = (TextView) view.findViewById(R.id.top_main_title_tx);
		rightLayout = (LinearLayout) view.findViewById(R.id.top_main_right_ll);
		// rightView and rightLayout are the same object, as are rightIcon and rightImage below.
		rightView = rightLayout;
		rightImage = (ImageView) view.findViewById(R.id.top_main_right_img);
		rightIcon = rightImage;
		finishText = (TextView) view.findViewById(R.id.top_main_finish_tx);
	}
}
