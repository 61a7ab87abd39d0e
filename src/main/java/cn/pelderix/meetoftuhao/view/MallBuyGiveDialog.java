/*
 * A full-screen dialog for paying for one goods item with either of the user's two balances, or,
 * when buyType is 1, for buying it for a receiver chosen elsewhere. The constructor inflates the
 * layout and calls initViews, which shows both balances, builds price labels from the item's two
 * prices, picks the default payType and wires the listeners. refreshButtons alone decides which of
 * the confirm, recharge and select buttons is shown. The caller must pass the chosen receiver to
 * bindUser to reveal the receiver row. Results leave only as Handler messages (234, 235, 400, 411,
 * 412) carrying payType, an anonymous flag and targetUserId.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * 购买、赠送
 */
public class MallBuyGiveDialog extends Dialog {

	private View contentView;
	private Window window = null;
	private BuyButtonClickListener clickListener;
	public Button cancelButton, confirmButton, rechargeButton, selectButton;
	public TextView priceFcoinText;
	private TextView nameText,fcoinText,coinText;
	/**
	 * buyType 1 turns on receiver selection. giveWhoVisibility is a snapshot of the receiver row's
	 * visibility, taken by refreshButtons before it decides which button to show.
	 */
	private int buyType,giveWhoVisibility;
	/**
	 * 送礼人、接收人
	 */
	private LinearLayout giveWhoLayout, giveWhoLayout2, anonymousLayout;
	private CheckBox anonymousCheckBox;
	private Context context;
	/**1 金币购买；0 魅币购买*/
	public int payType = 1;
	/**
	 * Stays -1 until bindUser stores a receiver id, so confirm messages carry -1 as their obj when
	 * no receiver was bound.
	 */
	public long targetUserId = -1;
	private Goods goods;
	private String coinPriceLabel, fcoinPriceLabel;
	private Handler handler;

	/**
	 * Formats the two balances; prices go through formatPrice instead.
	 */
	Format priceFormat = new DecimalFormat(StringDecoder.decode(""));

	public MallBuyGiveDialog(Context context, int theme, int buyType, Goods goods, Handler handler) {
		super(context, theme);
		this.buyType = buyType;
		this.context = context;
		this.handler = handler;
		this.goods = goods;
		// Outside touches do not close the dialog, so it is normally left through its own buttons.
		setCanceledOnTouchOutside(false);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.mallbuygivedialog, null);
		this.setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The listener must exist before initViews, because initViews registers this field on
		// several views; creating it afterwards would register null.
		this.clickListener = new BuyButtonClickListener();

		initViews(buyType);

	}

	void initViews(final int type) {

		this.giveWhoLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_mall_dialog_give_who);
		TextView titleText = (TextView) contentView
				.findViewById(R.id.dialog_buy_title_tx);
		TextView priceText = (TextView) contentView
				.findViewById(R.id.dialog_buy_price_tx);
		this.nameText = (TextView) contentView
				.findViewById(R.id.text_mall_dialog_name);
		this.cancelButton = (Button) contentView
				.findViewById(R.id.btn_mall_dialog_cancel);
		this.confirmButton = (Button) contentView
				.findViewById(R.id.btn_mall_dialog_confirm);
		this.rechargeButton = (Button) contentView
				.findViewById(R.id.btn_mall_dialog_recharge);
		this.selectButton =(Button) contentView.findViewById(R.id.btn_mall_dialog_select);
		this.fcoinText = (TextView) contentView
				.findViewById(R.id.dialog_buy_fcoin_tx);
		this.coinText = (TextView) contentView
				.findViewById(R.id.dialog_buy_coin_tx);
		this.priceFcoinText = (TextView) contentView
				.findViewById(R.id.dialog_buy_price_fcoin_tx);
		this.giveWhoLayout2 = (LinearLayout) contentView.findViewById(R.id.mall_dialog_give_who_ll2);
		anonymousLayout = (LinearLayout) contentView.findViewById(R.id.mall_dialog_anonymous_ll);
		anonymousCheckBox = (CheckBox) contentView.findViewById(R.id.mall_dialog_anonymous_btn);

		anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				button.requestLayout();
			}
		});
		// The whole anonymous row is clickable, and the shared listener toggles the checkbox for
		// it.
		anonymousLayout.setOnClickListener(clickListener);

		this.cancelButton.setOnClickListener(clickListener);
		this.confirmButton.setOnClickListener(clickListener);
		this.rechargeButton.setOnClickListener(clickListener);

		// Reads MyApplication.currentUser directly, so a current user must be set before this
		// dialog is built.
		coinText.setText(priceFormat.format(MyApplication.currentUser.getCoin())+ StringDecoder.decode(""));
		fcoinText.setText(priceFormat.format(MyApplication.currentUser.getFcoin())+ StringDecoder.decode(""));
		titleText.setText(goods.getName() + "");

		// Picks labels and the default balance from the prices. With both prices non-zero, coin
		// stays the default (payType 1). With only a coin price, the other option is hidden.
		// Otherwise (coin price 0, including both 0) only the other balance is offered and payType
		// becomes 0. Example: coin price 0 and fcoin price 50 take the last branch.
		if (this.goods.getCoinPrice() != 0&& this.goods.getFcoinPrice() != 0) {
			coinPriceLabel = formatPrice(this.goods.getCoinPrice())+ StringDecoder.decode("");
			fcoinPriceLabel = StringDecoder.decode("")+ formatPrice(this.goods.getFcoinPrice())+ StringDecoder.decode("");
		} else if (this.goods.getCoinPrice() != 0&& this.goods.getFcoinPrice() == 0) {
			coinPriceLabel = formatPrice(this.goods.getCoinPrice())+ StringDecoder.decode("");
			fcoinText.setVisibility(View.GONE);

		} else {
			fcoinPriceLabel = formatPrice(this.goods.getFcoinPrice())+ StringDecoder.decode("");
			coinText.setVisibility(View.GONE);
			payType = 0;
		}
		

		refreshButtons();

		// coinText is hidden when the item has no coin price, so this switch is only reachable
		// when a coin price exists.
		this.coinText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payType = 1;
				refreshButtons();
			}
		});
		this.fcoinText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In receiver mode, choosing the other balance is blocked when MyApplication
				// disallows it: message 234 is sent and the dialog closes instead of switching.
				if(type == 1){
					if (!MyApplication.isFcoinGiftAllowed()) {// 不允许用魅币购买
						handler.obtainMessage(234).sendToTarget();
						dismiss();
					}else {
						payType = 0;
						refreshButtons();
						
					}
				}else {
					payType = 0;
					refreshButtons();
				}
			}
		});

		priceText.setText(coinPriceLabel);
		priceFcoinText.setText(fcoinPriceLabel);
		nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// The confirm tag set here is what the click listener compares later to choose message 412
		// or 411.
		if (type == 1) {
			this.confirmButton.setText(StringDecoder.decode(""));
			this.confirmButton.setTag(StringDecoder.decode(""));
			if (MyApplication.cachedUser == null) {
				refreshButtons();
				// The select button asks the host (message 235) to pick a receiver. It is blocked
				// with 234 and a dismiss only when payType is 0 and that balance may not be used
				// here.
				this.selectButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (MyApplication.isFcoinGiftAllowed() || payType != 0 ) {
									handler.obtainMessage(235).sendToTarget();
								}else {
									handler.obtainMessage(234).sendToTarget();
									dismiss();
								}
							}
						});	
			} else {
				// A cached user skips selection and binds the receiver at once.
				bindUser(MyApplication.cachedUser);
			}
		} else {
			this.confirmButton.setText(StringDecoder.decode(""));
			this.confirmButton.setTag(StringDecoder.decode(""));
			refreshButtons();
		}

	}

	/**
	 * Stores the receiver and tags the row with the User object. The closing refreshButtons can
	 * still replace confirm with recharge when the chosen balance is too small.
	 */
	public void bindUser(User receive) {
		this.selectButton.setVisibility(View.GONE);
		this.rechargeButton.setVisibility(View.GONE);
		this.confirmButton.setVisibility(View.VISIBLE);

		targetUserId = receive.getUserId();
		giveWhoLayout.setVisibility(View.VISIBLE);
		giveWhoLayout.setTag(receive);
		nameText.setText(receive.getName());
		refreshButtons();
	}

	/**
	 * Always hides select first, then highlights the chosen balance. The price is compared with
	 * that balance: if it is short, only recharge shows. If not, buyType other than 1 shows
	 * confirm, and buyType 1 with no cached user shows select. A visible receiver row then
	 * overrides to confirm. Example: buyType 1, price 100, balance 150 shows select, and after
	 * bindUser it shows confirm. With a cached user and a hidden row, confirm and recharge keep
	 * their previous visibility. A payType other than 0 or 1 only hides select.
	 */
	private void refreshButtons() {
		selectButton.setVisibility(View.GONE);
		if (payType == 0) {
			giveWhoVisibility = giveWhoLayout.getVisibility();
			fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
			coinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
			if (goods.getFcoinPrice() > MyApplication.currentUser.getFcoin()) {
				confirmButton.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.VISIBLE);
			} else {
				if (buyType != 1) {
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				} else if (buyType == 1 && MyApplication.cachedUser == null) {
					confirmButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
				}
				// a receiver is already shown, so the purchase can be confirmed directly
				if (giveWhoVisibility == View.VISIBLE) {
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
		} else if (payType == 1) {
			giveWhoVisibility = giveWhoLayout.getVisibility();
			fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
			coinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
			if (goods.getCoinPrice() > MyApplication.currentUser.getCoin()) {
				confirmButton.setVisibility(View.GONE);
				rechargeButton.setVisibility(View.VISIBLE);
			} else {
				if (buyType != 1) {
					confirmButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				} else if (buyType == 1 && MyApplication.cachedUser == null) {
					confirmButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				}
				if (giveWhoVisibility == View.VISIBLE) {
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 设置价格的显示格式
	public String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		DecimalFormat df2 = new DecimalFormat(StringDecoder.decode(""));
		// Prices of 10000 or more are divided and concatenated as a raw double plus a suffix,
		// bypassing df. For example, 25000 gives "2.5" and 10000 gives "1.0".
		if (price >= 10000) {
			return price / 10000 + StringDecoder.decode("");
		} else {
			return df.format(price);
		}
	}

	/**
	 * A single instance serves the anonymous row and the cancel, confirm and recharge buttons, and
	 * dispatches on the view id.
	 */
	public class BuyButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mall_dialog_anonymous_ll:
				if (anonymousCheckBox.isChecked()) {
					anonymousCheckBox.setChecked(false);
				}else {
					anonymousCheckBox.setChecked(true);
				}
				break;
			case R.id.btn_mall_dialog_cancel:
				dismiss();
				break;
			case R.id.btn_mall_dialog_confirm:
				// Dismisses before sending, so the host receives the message after the dialog is
				// gone. arg1 is payType, arg2 is 1 when anonymous, else 0, and obj is
				// targetUserId. Nothing is sent when handler is null.
				dismiss();
				String tag = (String)confirmButton.getTag();// 按钮的文本
				if (handler != null) {
					int isAnonymous = anonymousCheckBox.isChecked()?1:0;
					if(TextUtils.equals(tag, StringDecoder.decode(""))){
						handler.obtainMessage(412, payType,isAnonymous, targetUserId)
						.sendToTarget();
					}else if(TextUtils.equals(tag, StringDecoder.decode(""))){
						handler.obtainMessage(411,payType,isAnonymous,targetUserId).sendToTarget();
					}
				}
				break;
			case R.id.btn_mall_dialog_recharge:
				dismiss();
				// Passes payType as arg1 so the host knows which balance needs topping up.
				handler.obtainMessage(400,payType).sendToTarget();
				break;
			}
		}
	}

}
