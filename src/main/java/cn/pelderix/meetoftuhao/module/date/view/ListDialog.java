/*
 * Full-screen dialog with two option rows and a back row. Callers set row text through
 * setCustomText, setMessage and showCustom2, and register OnFirstClickListener and
 * OnSecondClickListener. One ListClickListener handles all three rows by view id, running the
 * matching callback before dismissing. The second row becomes visible only through showCustom2.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class ListDialog extends Dialog {
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	private LinearLayout backLayout;
	private TextView customText;
	private TextView custom2Text;
	private TextView stringCustom2Text;
	private ListClickListener clickListener;
	private Window window = null;
	private OnFirstClickListener firstListener;
	private OnSecondClickListener secondListener;
	private View contentView;

	public ListDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_date_listdialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Created before initViews, which attaches it to the two option rows and the back row.
		clickListener = new ListClickListener();
		initViews();
	}

	void initViews() {
		customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
		customLayout.setOnClickListener(clickListener);
		custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);
		customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
		stringCustom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
		backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}

	public class ListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// A callback runs before dismiss, and the back row dismisses without calling either
			// listener. The listener for a row has to be set before that row can be tapped.
			switch (v.getId()) {

			case R.id.date_listdialog_custom_ly:
				firstListener.onFirstClick();
				dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				secondListener.onSecondClick();
				dismiss();
				break;
			case R.id.date_listdialog__back_ly:
				dismiss();
				break;
			}
		}
	}

	public interface OnFirstClickListener {
		public void onFirstClick();
	}

	public interface OnSecondClickListener {
		public void onSecondClick();
	}

	public void setCustomText(String name) {
		customText.setText(name);
	}

	/**
	 * Writes to the first row's text and has no message view of its own.
	 */
	public void setMessage(String name) {
		setCustomText(name);
	}
	
	/**
	 * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for a
	 * string it cannot parse.
	 */
	public void setCustomTextColor(String color){
		customText.setTextColor(Color.parseColor(color));
	}

	/**
	 * Sets the second row's text and shows both that row and stringCustom2Text.
	 */
	public void showCustom2(String name) {
		custom2Text.setText(name);
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}

	public void setOnFirstClickListener(OnFirstClickListener listener) {
		firstListener = listener;
	}

	public void setOnSecondClickListener(OnSecondClickListener listener) {
		secondListener = listener;
	}
}
