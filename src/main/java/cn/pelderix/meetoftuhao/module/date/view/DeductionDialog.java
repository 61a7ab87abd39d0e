package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 金币抵扣支付对话框：费用、抵扣说明、抵扣勾选、实付金额、余额提示和操作键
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
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_deduction_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		deductibleDescTx = (TextView) contentView.findViewById(R.id.date_deduction_desc_tx);
		costTx = (TextView) contentView.findViewById(R.id.date_deduction_cost_tx);
		payAmountTx = (TextView) contentView.findViewById(R.id.date_deduction_pay_amount_tx);
		actionTx = (TextView) contentView.findViewById(R.id.date_deduction_action_tx);
		deductionCheckImg = (ImageView) contentView.findViewById(R.id.date_deduction_check_img);
		deductionCheckImg.setTag(StringDecoder.decode(""));
		balanceTipView = contentView.findViewById(R.id.date_deduction_balance_tip_tx);
	}
}
