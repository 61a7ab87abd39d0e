/*
 * Holds the views of a top bar with a segmented control that is already inflated inside the given
 * view. Callers show or hide the title or the segments, and the button or the finish text, through
 * these public fields.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 带分段按钮的顶部栏：左边定位，中间标题或分段，右边按钮或完成按钮
 */
public class TopBarView {

	public ImageView backButton;
	public LinearLayout leftLayout;
	public LinearLayout leftContainer;
	public ImageView leftIcon;
	public TextView locationText;
	public TextView titleText;
	public RadioGroup segmentGroup;
	public RadioButton firstSegment;
	public RadioButton secondSegment;
	public RadioButton thirdSegment;
	/**
	 * A small marker next to the second segment, found by its own id.
	 */
	public ImageView secondRedDot;
	public LinearLayout rightContainer;
	public ImageView rightButton;
	public TextView finishText;

	/**
	 * Only looks views up and inflates nothing; an id missing from the layout leaves its field
	 * null.
	 */
	public TopBarView(Context context, View view) {
		backButton = (ImageView) view.findViewById(R.id.top_segment_back_img);
		leftLayout = (LinearLayout) view.findViewById(R.id.top_segment_left_img_text_ll);
		leftContainer = (LinearLayout) view.findViewById(R.id.top_segment_left_ll);
		leftIcon = (ImageView) view.findViewById(R.id.top_segment_left_img);
		locationText = (TextView) view.findViewById(R.id.top_segment_left_tx);
		titleText = (TextView) view.findViewById(R.id.top_segment_title_tx);
		segmentGroup = (RadioGroup) view.findViewById(R.id.top_center_segment_rg);
		firstSegment = (RadioButton) view.findViewById(R.id.top_center_segment_red_first_rb);
		secondSegment = (RadioButton) view.findViewById(R.id.top_center_segment_red_second_rb);
		thirdSegment = (RadioButton) view.findViewById(R.id.top_center_segment_red_third_rb);
		secondRedDot = (ImageView) view.findViewById(R.id.top_center_segment_second_dot_img);
		rightContainer = (LinearLayout) view.findViewById(R.id.top_segment_right_ll);
		rightButton = (ImageView) view.findViewById(R.id.top_segment_right_img);
		finishText = (TextView) view.findViewById(R.id.top_segment_finish_tx);
	}
}
