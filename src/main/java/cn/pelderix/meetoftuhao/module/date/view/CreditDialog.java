/*
 * Dialog that rates credit on two RatingBars which together produce one value in the public field
 * score. The first bar maps to its rating minus 5 and the second to its rating unchanged. A user
 * change on either bar resets the other, hides the prompt text and shows the score in noText.
 * Cancel only dismisses; the caller wires confirmButton through the public field and reads score.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import frame.util.Logger;

public class CreditDialog extends Dialog {
	public Button cancelButton;
	public Button confirmButton;
	public RatingBar creditBar1;
	public RatingBar creditBar2;
	private TextView noText;
	private TextView promptText;
	private CancelClickListener clickListener;
	private Window window = null;
	private View contentView;
	/**
	 * Null until the user moves one of the bars, so a caller reading it before then gets null.
	 */
	public Integer score;

	public CreditDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_date_creditdialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		// 设置对话框的大小
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		clickListener = new CancelClickListener();
		initViews();
	}

	void initViews() {
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
		noText.setVisibility(View.GONE);
		promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
		creditBar1 = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
		creditBar2 = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
		creditBar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if (!fromUser) return; // the other bar's reset, not the user's choice
				// Zeroing the other bar keeps just one bar in effect; that change fires the other
				// listener with fromUser false, which returns at once.
				creditBar2.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// The cast drops fractional stars: 3 stars gives 3-5 = -2, and a full 5 stars
				// gives 0.
				score = (int) creditBar1.getRating() - 5;
				noText.setText(score+StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), "" + creditBar1.getRating());
			}
		});
		creditBar2.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if (!fromUser) return;
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Filling the first bar to 5 shows its zero point, matching a score taken from
				// this bar alone; for example 4 stars here makes score 4.
				creditBar1.setRating(5);
				score = (int) creditBar2.getRating();
				noText.setText(score+StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), "" + creditBar2.getRating());
			}
		});
	}

	/**
	 * Only the cancel button is registered with this listener, so confirm clicks never reach it.
	 */
	public class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn:
				dismiss();
				break;
			}
		}
	}
}
