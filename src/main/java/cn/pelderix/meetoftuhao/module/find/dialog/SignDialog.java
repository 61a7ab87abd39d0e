/*
 * Builds the sign-in result dialog from its layout and hands its views out as public fields for
 * the caller to fill in. Several fields are aliases. The three layout fields, the two count
 * fields, the two hint fields and the three image fields each point to one and the same view, so
 * writing through any of those names changes the same widget. The close button only dismisses.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果弹窗：签到天数和积分，或奖品图片
 */
public class SignDialog extends Dialog {

	public LinearLayout pointsLayout;
	public LinearLayout signCountLayout;
	public LinearLayout rewardPanel;
	public TextView countText;
	public TextView signCountText;
	public TextView pointsHint;
	public TextView signTipView;
	public TextView pointsText;
	public TextView amountText;
	public TextView messageText;
	public ImageView prizeImage;
	public ImageView adImage;
	public ImageView rewardImage;

	public SignDialog(int theme, Context context) {
		super(context, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		pointsLayout = (LinearLayout) findViewById(R.id.find_sign_dialog_count_ll);
		// signCountLayout and rewardPanel are the same LinearLayout as pointsLayout, so hiding one
		// hides all three.
		signCountLayout = pointsLayout;
		rewardPanel = pointsLayout;
		countText = (TextView) findViewById(R.id.find_sign_dialog_count_tx);
		signCountText = countText;
		pointsHint = (TextView) findViewById(R.id.find_sign_dialog_hint_tx);
		signTipView = pointsHint;
		pointsText = (TextView) findViewById(R.id.find_sign_dialog_points_tx);
		amountText = (TextView) findViewById(R.id.find_sign_dialog_amount_tx);
		messageText = (TextView) findViewById(R.id.find_sign_dialog_message_tx);
		prizeImage = (ImageView) findViewById(R.id.find_sign_dialog_prize_img);
		// adImage and rewardImage are the prize ImageView too, so the last image set through any
		// of the three names is the one shown.
		adImage = prizeImage;
		rewardImage = prizeImage;
		// The close button is looked up but not kept, and dismissing is its only action.
		findViewById(R.id.find_sign_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
