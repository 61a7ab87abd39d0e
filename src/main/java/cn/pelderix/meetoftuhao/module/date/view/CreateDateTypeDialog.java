/*
 * Full-screen dialog offering a fixed set of date categories. Tapping a category passes a label
 * and a numeric type id to the registered OnTypeSelectListener and then closes the dialog. The
 * constructor inflates the layout and calls initViews, which attaches one shared TypeClickListener
 * to all twelve category layouts; that listener maps the clicked view's id to the type id it
 * reports. setOnSelectListener has to be called before the user can tap, because onClick calls the
 * listener directly.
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
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class CreateDateTypeDialog extends Dialog{
	private LinearLayout barLayout;
	private LinearLayout ktvLayout;
	private LinearLayout movieLayout;
	private LinearLayout sportLayout;
	private LinearLayout diningLayout;
	private LinearLayout showLayout;
	private LinearLayout goplayLayout;
	private LinearLayout streetLayout;
	private LinearLayout holidayLayout;
	private LinearLayout cosmetologyLayout;
	private LinearLayout riskLayout;
	private LinearLayout otherLayout;
	private TypeClickListener clickListener;
	private OnTypeSelectListener listener;
	private Window window = null;
	private View contentView;
	public CreateDateTypeDialog(Context context, int theme) {
		super(context, theme);
		// Outside touches do not close the dialog, so it closes on a category tap or through
		// ordinary cancel such as the back key.
		this.setCanceledOnTouchOutside(false);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_date_createdate_type, null);
		this.setContentView(contentView);
		window = this.getWindow();
		// Set after setContentView so the window fills the screen instead of wrapping its content.
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Must exist before initViews runs, since initViews attaches this single instance to every
		// category layout.
		clickListener = new TypeClickListener();
		initViews();
	}

	void initViews() {
		barLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_bar_ly);
		barLayout.setOnClickListener(clickListener);
		ktvLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_ktv_ly);
		ktvLayout.setOnClickListener(clickListener);
		movieLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_movie_ly);
		movieLayout.setOnClickListener(clickListener);
		sportLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_sport_ly);
		sportLayout.setOnClickListener(clickListener);
		diningLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_dining_ly);
		diningLayout.setOnClickListener(clickListener);
		showLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_show_ly);
		showLayout.setOnClickListener(clickListener);
		goplayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goplay_ly);
		goplayLayout.setOnClickListener(clickListener);
		streetLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_goStreet_ly);
		streetLayout.setOnClickListener(clickListener);
		holidayLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_haliday_ly);
		holidayLayout.setOnClickListener(clickListener);
		cosmetologyLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_cosmetology_ly);
		cosmetologyLayout.setOnClickListener(clickListener);
		riskLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_risk_ly);
		riskLayout.setOnClickListener(clickListener);
		otherLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_other_ly);
		otherLayout.setOnClickListener(clickListener);
	}

	/**
	 * Each case reports a label and a type id, then dismisses. The ids do not follow layout order:
	 * dining 1, movie 2, KTV 3, sport 4, bar 6, show 9, street 13, play 14, holiday 15,
	 * cosmetology 16, risk 17, other 0. The values 5, 7, 8 and 10 to 12 are never sent from here.
	 */
	public class TypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A click on a view with no matching id reaches no case, so no callback runs and the
			// dialog stays open.
			switch (v.getId()) {

			case R.id.createdate_type_bar_ly:
				listener.onSelected(StringDecoder.decode(""), 6);
				dismiss();
				break;
			case R.id.createdate_type_ktv_ly:
				listener.onSelected(StringDecoder.decode(""), 3);
				dismiss();
				break;
			case R.id.createdate_type_movie_ly:
				listener.onSelected(StringDecoder.decode(""), 2);
				dismiss();
				break;
			case R.id.createdate_type_sport_ly:
				listener.onSelected(StringDecoder.decode(""), 4);
				dismiss();
				break;
			case R.id.createdate_type_dining_ly:
				listener.onSelected(StringDecoder.decode(""), 1);
				dismiss();
				break;
			case R.id.createdate_type_show_ly:
				listener.onSelected(StringDecoder.decode(""), 9);
				dismiss();
				break;
			case R.id.createdate_type_goplay_ly:
				listener.onSelected(StringDecoder.decode(""), 14);
				dismiss();
				break;
			case R.id.createdate_type_goStreet_ly:
				listener.onSelected(StringDecoder.decode(""), 13);
				dismiss();
				break;
			case R.id.createdate_type_haliday_ly:
				listener.onSelected(StringDecoder.decode(""), 15);
				dismiss();
				break;
			case R.id.createdate_type_cosmetology_ly:
				listener.onSelected(StringDecoder.decode(""), 16);
				dismiss();
				break;
			case R.id.createdate_type_risk_ly:
				listener.onSelected(StringDecoder.decode(""), 17);
				dismiss();
				break;
			case R.id.createdate_type_other_ly:
				// The "other" entry reports 0, the lowest id this dialog sends.
				listener.onSelected(StringDecoder.decode(""), 0);
				dismiss();
				break;
			}
		}
	}
	
	/**
	 * Only stores the reference; a later call replaces the earlier listener.
	 */
	public void setOnSelectListener(OnTypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * type is the display label and typeId the numeric category; a caller tells categories apart
	 * by typeId.
	 */
	public interface OnTypeSelectListener {
		public void onSelected(String type,Integer typeId);
	}
}
