/*
 * Declares the controls of a coin-deduction payment dialog as public fields. The constructor only
 * passes context and theme to Dialog, so nothing here inflates a layout or assigns those fields.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 金币抵扣支付对话框：费用、抵扣说明、抵扣勾选、实付金额、余额提示和操作键（调用方只读这些控件，从不创建它）
 */
public class DeductionDialog extends Dialog {
	public TextView deductibleDescTx;
	public TextView costTx;
	public TextView payAmountTx;
	public TextView actionTx;
	public ImageView deductionCheckImg;
	public View balanceTipView;

	public DeductionDialog(Context context, int theme) {
		super(context, theme);
	}
}
