/*
 * Collects height and weight as free text in two fields. Confirm hides the soft keyboard and
 * passes both strings to a listener, and cancel hides the keyboard and closes. The dialog spans
 * the screen width and closes on an outside touch.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;

public class HeightWeightDialog extends Dialog {
	
	/**
	 * Public so callers can prefill or read the fields directly.
	 */
	public EditText heightEdit;
	public EditText weightEdit;
	private Button cancelButton;
	private Button confirmButton;

	private Window window = null;
	private View contentView;
	private OnHeightWeightSelectedListener listener;
	/**
	 * Stored here, though the click handlers use the final constructor parameter instead.
	 */
	private Context context;
	
	public interface OnHeightWeightSelectedListener{
		void onHeightWeightSelected(String h,String w);
	}

	public HeightWeightDialog(final Context context, int theme) {
		super(context,theme);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) ContextCompat.getSystemService(context, LayoutInflater.class);
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_heightweightdialog,null); 
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Hides the keyboard using the height field's window token. Any exception is
					// swallowed so dismiss still runs.
					InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(context, InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				}catch(Exception e){}
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					InputMethodManager imm = (InputMethodManager) ContextCompat.getSystemService(context, InputMethodManager.class);
					imm.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				}catch(Exception e){}
				// Text is passed as entered, possibly empty or non-numeric. The listener must be
				// set beforehand.
				listener.onHeightWeightSelected(heightEdit.getText().toString(),weightEdit.getText().toString());
				dismiss();
			}
		});
	}

	void initViews(){
		heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}

	public void setOnHeightWeightSelectedListener(OnHeightWeightSelectedListener listener) {
		this.listener = listener;
	}

}
