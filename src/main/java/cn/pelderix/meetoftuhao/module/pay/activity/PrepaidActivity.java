/*
 * Shows the phone-bill recharge page, whose layout depends on a status fetched from the server.
 * onCreate only binds views; every onResume sends request 111 and closes any open confirmation.
 * onResponse checks the result code, then for 111 picks one of five layouts from the status value.
 * The bill button checks the typed phone number and asks for confirmation. Confirming sends
 * request 222, whose success stores the number under a per-user Prefs key and closes the screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.model.ApiResponse;
import frame.util.Prefs;

import org.json.JSONObject;

/**
 * 话费充值主页面
 * 
 */
public class PrepaidActivity extends BaseActivity {
	private LinearLayout returnLayout, aboveLayout, belowLayout, noReceiveLayout;// 返回,上面板,下面板,顶部不可领取栏的layout
	private TextView repeatText, statusText, priceText, timeText,
			proportionText, detailsText;// 重复领取，状态，价格，时间,比例，详情
	private EditText phoneEdit;// 手机号EditText
	private Button billButton, vipButton;// 领取，购买按钮
	private String phoneNumber;// 手机号
	ClipDrawable proportionDrawable;
	private ImageView proportionImage;// 比例进度条
	private RelativeLayout proportionLayout;// 比例

	private ChoiceDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		// Despite its name, this only binds views and click listeners; the screen's data arrives
		// later through onResume.
		checkDailyReset();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, so the status is refreshed every time; onResponse
		// dismisses this loading dialog.
		showLoadingDialog("");
		RequestBuilder.buildSessionDetailRequest().request(getSelf(), 111);
		// A confirmation left open is closed so it does not stay over the refreshed screen.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	private void checkDailyReset() {
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);

		// The image's drawable must be a ClipDrawable or this cast throws; its level later shows
		// the progress ratio for status 3.
		proportionDrawable = (ClipDrawable) proportionImage.getDrawable();
	}

	/**
	 * 点击监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_bill_btn:
				// Stored in a field because the confirm listener and the request-222 response both
				// read it later.
				phoneNumber = getTrimmedText(phoneEdit);
				if (TextUtils.isEmpty(phoneNumber)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (!CommonUtils.isNumber(phoneNumber)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				// The dialog and its cancel handler are built once and reused, while the message
				// and confirm listener are reset on each tap so they match the current number.
				if (confirmDialog == null) {
					confirmDialog = new ChoiceDialog(PrepaidActivity.this,
							R.style.Dialog);
					confirmDialog.cancelButton.setText(StringDecoder.decode(""));
					confirmDialog.confirmButton.setText(StringDecoder.decode(""));
					confirmDialog.cancelButton
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									confirmDialog.dismiss();
								}
							});
				}
				
				confirmDialog.setMessage(phoneNumber + StringDecoder.decode(""));
				confirmDialog
						.setConfirmListener(new ChoiceDialog.ConfirmListener() {

							@Override
							public void onConfirm() {
								showLoadingDialog("");
								// Request id 222 is matched in onResponse, which also dismisses
								// the loading dialog shown just above.
								RequestBuilder.buildStringSaveRequest(
										phoneNumber).request(getSelf(), 222);
							}
						});
				confirmDialog.show();
			
				break;
			case R.id.prepaid_below_ll:
				startActivity2(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx:
				startActivity2(EventDetailsActivity.class);
				break;
			case R.id.prepaid_vip_btn:
				if (MyApplication.hasPaidMembership()) {
					startActivity2(VipRenewActivity.class);
				} else {
					startActivityWithTwoExtras(VipActivity.class, StringDecoder.decode(""), StringDecoder.decode(""),
							StringDecoder.decode(""), PrepaidActivity.class);
				}
				// The screen closes after either VIP screen is launched.
				finish();
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);
		JSONObject json = response.getJson();
		// The loading dialog is dismissed for both requests before the code is checked; a nonzero
		// code only shows the server message and leaves the views unchanged.
		dismissLoadingDialog();
		if (json.optInt(StringDecoder.decode("")) != 0) {
			showToast2(json.optString(StringDecoder.decode("")));
		} else {
			switch (requestId) {
			case 111:
				// The status value selects the layout; a value outside 1 to 5 changes nothing.
				if (json.optInt(StringDecoder.decode("")) == 1) { // 可领取状态
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					// Status 3 never sets this panel's visibility, so there it keeps the layout's
					// own setting.
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setText(StringDecoder.decode(""));
					timeText.setText(StringDecoder.decode("") + json.optString(StringDecoder.decode(""))
							+ StringDecoder.decode("") + json.optString(StringDecoder.decode("")));
					// The box is emptied when the field equals the decoded constant; otherwise it
					// is filled with the returned value.
					if (json.optString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecoder.decode("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(StringDecoder.decode("")) == 2) { // 已经领取的状态
					// Unlike status 1, the lower panel's visibility is left alone, and the bill
					// button is greyed and disabled.
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecoder.decode("")
							+ json.optString(StringDecoder.decode("")) + StringDecoder.decode("")
							+ json.optString(StringDecoder.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecoder.decode("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(StringDecoder.decode("")) == 3) { // 领取不了的状态
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder.decode(""));
					priceText.setText(StringDecoder.decode(""));
					proportionText.setText(json.optInt(StringDecoder.decode("")) + StringDecoder.decode("")
							+ json.optInt(StringDecoder.decode("")));
					timeText.setText(StringDecoder.decode("") + json.optString(StringDecoder.decode(""))
							+ StringDecoder.decode("") + json.optString(StringDecoder.decode("")));

					// ClipDrawable levels run from 0 to 10000, so the ratio is scaled before the
					// integer division: 3 of 10 gives 3000 and shows 30% of the image, while 1 of
					// 3 truncates to 3333.
					proportionDrawable.setLevel(json.optInt(StringDecoder.decode("")) * 10000
							/ json.optInt(StringDecoder.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(StringDecoder.decode("")).toString().equals(StringDecoder.decode(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(StringDecoder.decode("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(StringDecoder.decode("")) == 4) { // 完全不可领取的状态
					// Statuses 4 and 5 are handled the same way: the not-receivable bar and the
					// VIP button show, and the details link is hidden.
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (json.optInt(StringDecoder.decode("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 222:
				showToast2(json.optString(StringDecoder.decode("")));
				// The key ends with the current user's id, so each user keeps a separate saved
				// number.
				Prefs.putString(StringDecoder.decode("") + MyApplication.currentUser.getUserId(), phoneNumber);
				finish();
				break;
			}
		}
	}
}
