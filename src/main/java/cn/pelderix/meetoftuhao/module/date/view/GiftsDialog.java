/*
 * Gift picker dialog pinned to the bottom of the screen that only inflates and exposes its views.
 * The caller fills the horizontal gift list and the balance and top-up texts, and wires the give
 * and cancel buttons, all through public fields. The constructor stores the goods list, which the
 * code here does not read, and initViews sizes the gift list from the screen width.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog {
	public HorizontalListView giftList;
	public TextView lackTipView;
	public TextView balanceTx;
	public Button giveBtn;
	public Button cancelBtn;
	// 礼物项高度
	private int listHeight;
	private Window window = null;
	private LayoutInflater inflater;
	private View contentView;
	private Context context;
	private ArrayList<Goods> goods;

	public GiftsDialog(Context context, int theme, ArrayList<Goods> goods) {
		super(context, theme);
		this.context = context;
		this.goods = goods;
		// Unlike the other dialogs in this package, a touch outside closes it.
		this.setCanceledOnTouchOutside(true);
		inflater = LayoutInflater.from(context);
		LayoutInflater in = (LayoutInflater) ContextCompat.getSystemService(context,
				LayoutInflater.class);
		contentView = in.inflate(R.layout.jm_gifts_dialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		// 设置对话框的大小
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);// 设置对话框在屏幕底部
		initViews();
	}

	void initViews() {
		// A third of the screen width; on a 1080 px wide screen the list is 360 px tall.
		listHeight = MyApplication.deviceInfo.screenWidth / 3;
		giftList = (HorizontalListView) contentView
				.findViewById(R.id.jm_gifts_hlv);
		LayoutParams layParams = giftList.getLayoutParams();
		// Changes the existing params object in place; this works because it is done before the
		// view's first layout pass.
		layParams.height = listHeight;

		lackTipView = (TextView) contentView
				.findViewById(R.id.jm_gifts_recharge_tx);
		balanceTx = (TextView) contentView
				.findViewById(R.id.jm_gifts_balance_tx);
		giveBtn = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
		cancelBtn = (Button) contentView
				.findViewById(R.id.jm_gifts_cancle_btn);
	}

}
