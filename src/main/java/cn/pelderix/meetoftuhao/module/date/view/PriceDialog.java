/*
 * Inflates a full-width prompt dialog with a message text and cancel and confirm buttons, and
 * exposes those widgets as public fields. The caller fills in the text and sets the click
 * handlers. No handler is set here, so a button does nothing until the caller adds one.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 价格/余额提示对话框，按钮事件由调用方设置
 */
public class PriceDialog extends Dialog {
	public TextView contentText;
	public Button cancelButton;
	public Button confirmButton;
	// 调用方使用的另一组名字，指向同一组控件
	public TextView messageTx;
	public Button cancelBtn;
	public Button confirmBtn;

	public PriceDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_price_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentText = (TextView) contentView.findViewById(R.id.jm_main_prompt_content_tx);
		cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
		// The second set of names are plain copies of the references found above, so both names
		// reach the same widgets. Assigning a new object to one field later does not change the
		// other.
		messageTx = contentText;
		cancelBtn = cancelButton;
		confirmBtn = confirmButton;
	}
}
