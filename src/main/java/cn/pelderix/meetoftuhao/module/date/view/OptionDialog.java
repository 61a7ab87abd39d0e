/*
 * Dialog that builds its option rows at runtime from two parallel arrays of labels and int values.
 * Tapping a row reports that row's label and value to OnOptionSelectListener and closes the
 * dialog. initViews adds a centered 48dp text row for each label/value pair, with a 1dp divider
 * between rows, to the layout's container.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class OptionDialog extends Dialog {
	public String[] options;
	public int[] values;
	private LinearLayout optionsLayout;
	private OnOptionSelectListener optionListener;
	private Window window = null;
	private View contentView;
	
	public OptionDialog(Context context, int theme,String[] options,int[] values) {
		super(context, theme);
		this.options = options;
		this.values = values;
		this.setCanceledOnTouchOutside(true);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.yh_datalist_typedialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		// 设置对话框的大小
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置dialog的长和宽
		initViews();
	}

	void initViews() {
		optionsLayout = (LinearLayout) findViewById(R.id.date_typedialog_ll);
		int len;
		// Only as many rows as the shorter array allows; 4 labels with 3 values give 3 rows, and
		// the fourth label is ignored.
		if (options.length <= values.length) {
			len = options.length;
		} else {
			len = values.length;
		}
		for (int i = 0; i < len; i++) {
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setGravity(Gravity.CENTER);
			TextView tv = new TextView(getContext());
			tv.setText(options[i]);
			tv.setTextColor(Color.parseColor(StringDecoder.decode("")));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			linearLayout.addView(tv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The 48dp height is converted to pixels through deviceInfo, and the width matches the
			// container.
			optionsLayout.addView(linearLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(48)));
			// Dividers go only between rows, so 3 rows get 2 dividers and nothing follows the last
			// row.
			if(i < len-1) {
				View view = new View(getContext());
				view.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
				optionsLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(1)));
			}
			// A final copy of i gives each click listener its own index.
			final int index = i;
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// index is always below len, so both array reads stay in bounds. The callback
					// runs before the dialog is dismissed.
					optionListener.onOptionSelected(options[index], values[index]);
					dismiss();
				}
			});
		}
	}
	
	public void setOnOptionSelectListener(OnOptionSelectListener listener) {
		this.optionListener = listener;
	}

	public interface OnOptionSelectListener {
		public void onOptionSelected(String option,int value);
	}
}
