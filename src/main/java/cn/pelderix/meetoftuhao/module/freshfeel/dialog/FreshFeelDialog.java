/*
 * Shows the details of one date offer in a dialog whose views are public fields filled in by the
 * caller. The apply button, the content area and the close image all route to onClick, which tells
 * them apart by view id. Apply and content each post an empty message (789 and 456) to the Handler
 * and then dismiss, while close only dismisses. The caller's Handler has to understand those two
 * codes.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 新鲜事里的约会详情弹窗：点内容看详情（456），点申请去申请（789）
 */
public class FreshFeelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set once in the constructor. The messages carry no args or object, so the receiver has to
	 * know by itself which date the dialog shows.
	 */
	private Handler handler;

	public Button applyButton;
	public SimpleDraweeView avatarView;
	public TextView nameText;
	public ImageView vipIcon;
	public LinearLayout sexLayout;
	public ImageView sexIcon;
	public TextView ageText;
	public TextView distanceText;
	public TextView addressText;
	public TextView themeText;
	public TextView timeText;
	public TextView remarkText;

	public FreshFeelDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
		setContentView(R.layout.yh_freshfeel_date_dialog);
		applyButton = (Button) findViewById(R.id.freshfeel_dialog_apply_btn);
		avatarView = (SimpleDraweeView) findViewById(R.id.freshfeel_dialog_avatar_sdv);
		nameText = (TextView) findViewById(R.id.freshfeel_dialog_name_tx);
		vipIcon = (ImageView) findViewById(R.id.freshfeel_dialog_vip_img);
		sexLayout = (LinearLayout) findViewById(R.id.freshfeel_dialog_sex_ll);
		sexIcon = (ImageView) findViewById(R.id.freshfeel_dialog_sex_img);
		ageText = (TextView) findViewById(R.id.freshfeel_dialog_age_tx);
		distanceText = (TextView) findViewById(R.id.freshfeel_dialog_distance_tx);
		addressText = (TextView) findViewById(R.id.freshfeel_dialog_address_tx);
		themeText = (TextView) findViewById(R.id.freshfeel_dialog_theme_tx);
		timeText = (TextView) findViewById(R.id.freshfeel_dialog_time_tx);
		remarkText = (TextView) findViewById(R.id.freshfeel_dialog_remark_tx);
		applyButton.setOnClickListener(this);
		// The content area and the close image are not kept as fields, because only their clicks
		// matter.
		findViewById(R.id.freshfeel_dialog_content_ll).setOnClickListener(this);
		findViewById(R.id.freshfeel_dialog_close_img).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id that matches no case is ignored.
		switch (v.getId()) {
			case R.id.freshfeel_dialog_apply_btn:
				// The message is queued on the Handler before the dialog dismisses.
				handler.obtainMessage(789).sendToTarget();
				dismiss();
				break;
			case R.id.freshfeel_dialog_content_ll:
				handler.obtainMessage(456).sendToTarget();
				dismiss();
				break;
			case R.id.freshfeel_dialog_close_img:
				dismiss();
				break;
		}
	}
}
