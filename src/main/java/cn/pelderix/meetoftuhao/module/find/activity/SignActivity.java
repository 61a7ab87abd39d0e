/*
 * Shows the user's sign-in entries in a grid and records a sign-in when an entry is tapped. The
 * grid is filled from the response tagged 77, which onCreate requests. The adapter reports a tap
 * to the handler as message 442, which stores the tapped SignLog, opens a SignDialog and sends a
 * request tagged 88. onResponse routes each reply by its catalog. A successful 88 reply is parsed
 * into a Sign and shown in the dialog, the stored entry is marked with status 1, and a date string
 * is saved to Prefs.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MyGridView;

import frame.image.ImageLoader;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 签到
 */
public class SignActivity extends BaseActivity {

	private ImageView backImg;
	private MyGridView gridView;
	/**
	 * Set by message 442 and read by the catalog 88 branch of onResponse, so a tap must come
	 * before that reply is handled.
	 */
	private SignLog signLog;
	/**
	 * The same Vector instance is handed to the adapter, so anything appended here is what the
	 * grid draws.
	 */
	private Vector<SignLog> signLogs = new Vector<SignLog>();
	private SignAdapter adapter;
	/**
	 * Stays -1 until the first 442 message supplies arg2.
	 */
	private int position = -1;
	private SignDialog signDialog;

	private Sign sign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign_main);

		signDialog = new SignDialog(R.style.Dialog, SignActivity.this);

		gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
		gridView.setSelector(new ColorDrawable(0)); // 去除item默认的点击效果
		// The adapter gets the handler so that taps come back as message 442; the handler field is
		// initialised before onCreate runs, so it is not null here.
		adapter = new SignAdapter(getSelf(), handler, signLogs);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);

		showLoadingDialog(StringDecoder.decode(""));
		// Tag 77 sends this reply to the grid-loading branch of onResponse.
		RequestBuilder.buildSessionListRequest().execute(getSelf(), 77);

		backImg = (ImageView) findViewById(R.id.find_sign_back_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 442:
				signLog = (SignLog) msg.obj;
				position = msg.arg2;

				signDialog = new SignDialog(R.style.Dialog, SignActivity.this);
				if (!signDialog.isShowing()) {
					signDialog.show();
					// Tag 88 sends the reply to the sign-in result branch.
					RequestBuilder.buildSessionRequest().execute(getSelf(), 88);
				}
				break;
			}
		}
	};

	/**
	 * 签到成功后的数据显示
	 */
	protected void showSign(Sign sign) {
		// A reward type of -1 shows the amount in amountText, 0 puts the amount inside
		// messageText, and any other value hides the text panel and loads the reward image from
		// its URL.
		if (sign.getRewardType() == -1) {
			signDialog.amountText.setVisibility(View.VISIBLE);
			signDialog.amountText.setText((int) sign.getAmount() + StringDecoder.decode(""));
			signDialog.messageText.setText(sign.getReward() + "");
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else if (sign.getRewardType() == 0) {
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.messageText.setText(StringDecoder.decode("") + (int) sign.getAmount() + StringDecoder.decode(""));
			signDialog.rewardPanel.setVisibility(View.VISIBLE);
			signDialog.rewardImage.setVisibility(View.GONE);
		} else {
			signDialog.rewardPanel.setVisibility(View.GONE);
			signDialog.rewardImage.setVisibility(View.VISIBLE);
			ImageLoader imgLoader = new ImageLoader(sign.getImageUrl(), null);
			imgLoader.load(signDialog.rewardImage, 300);
			signDialog.amountText.setVisibility(View.GONE);
			signDialog.messageText.setText(sign.getReward() + "");
		}
	}

	@Override
	public void onResponse(final ApiResponse response, int catalog) {

		// The loading dialog is dismissed for every reply, including error replies.
		dismissLoadingDialog();

		JSONObject obj = response.getJson();
		int code = obj.optInt(StringDecoder.decode(""));
		// A non-zero code shows the server message for either catalog and skips both success
		// branches, because the 88 branch also requires code 0.
		if (code != 0) {
			showToast2(obj.optString(StringDecoder.decode("")) + "");
		} else if (catalog == 77 && code == 0) {
			Vector<SignLog> sgLogs = JsonParser.parseSignLogs(obj);
			// Entries are appended and existing ones are kept.
			signLogs.addAll(sgLogs);
			adapter.setSignLogs(signLogs);
		}

		if (catalog == 88 && code == 0) {
			sign = JsonParser.parseSign(obj);
			showSign(sign);
			// Marks only the tapped entry, then redraws the grid.
			signLog.setStatus(1);
			adapter.notifyDataSetChanged();
			showToast2(StringDecoder.decode(""));

			// Checks a field of the same JSON a second time. A value of 0 shows the dialog, sets
			// the signed flag and stores the date; 2 only stores the date; any other value shows a
			// toast.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				sign = JsonParser.parseSign(response.getJson());
				showSign(sign);
				signDialog.show();

				if (!MyApplication.settingsHolder.isSigned()) {
					MyApplication.settingsHolder.setSigned(true);
				}

				// The stored value is the formatted current date with the user id appended
				// directly, with no separator.
				String time = new SimpleDateFormat(StringDecoder.decode(""))
						.format(new Date());
				Prefs.putString(StringDecoder.decode(""), time
						+ MyApplication.currentUser.getUserId());

			} else if (response.getJson().optInt(StringDecoder.decode("")) == 2) {

				String time = new SimpleDateFormat(StringDecoder.decode(""))
						.format(new Date());
				Prefs.putString(StringDecoder.decode(""), time
						+ MyApplication.currentUser.getUserId());
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
		}
	}
}
