/*
 * Shows another user's profile page and the actions a viewer can take on it. onCreate reads the
 * target user id from Prefs and redirects to MeHomeActivity when that id is the logged-in user's
 * own. Otherwise it sends profile request 111. onResponse dispatches every server reply by its
 * integer tag: it updates personalHome and otherUser, then calls refreshUserViews to repaint.
 * Clicks either open other screens, often passing the user id through Prefs or the shared
 * MyApplication fields cachedUser and goodsList, or send further tagged requests. Sent RongIM
 * messages feed ChatMessageHelper conversation state, and the latest two messages decide the
 * say-hello button's tag.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.helper.CallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DeductionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AnalyticsTracker;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics2;
import frame.image.ImageLoader;
import frame.listener.DebouncedClickListener;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.util.Prefs;
import frame.net.model.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity handles both server replies (onResponse, keyed by request tag) and clicks (onClick,
 * keyed by view id). Most views register the activity itself as their listener in initViews.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {
	// 头部信息
	private LinearLayout backLy;
	private TextView locCityTx;
	private TextView distanceTx;
	private TextView timeTx;
	// 用户信息
	private TextView fansNoTx; // 粉丝数量
	private LinearLayout fansLy; // 粉丝
	private TextView followsNoTx; // 关注数量
	private LinearLayout followsLy; // 关注
	private TextView nicknameTx; // 昵称
	private ImageView vipImg; // VIP图片
	private TextView womanAgeTx; // 女生的年龄
	private LinearLayout womanLy; // 女生布局
	private TextView manAgeTx;
	private LinearLayout manLy; // 男生布局
	private TextView temperamentTx;
	private RelativeLayout temperamentRl;
	private TextView constellationTx; // 星座
	private ImageView attendImg; // 关注按钮
	private TextView signatureTx; // 签名
	private SimpleDraweeView headImage; // 头像图片
	private TextView headAuditTv;
	private ImageView pic1Img; // 图片墙第一张照片
	private ImageView pic1PlayImg; // 图片墙第一张照片的播放图标
	private ImageView pic2Img; // 图片墙第二张照片
	private ImageView pic2PlayImg; // 图片墙第二张照片的播放图标
	private ImageView pic3Img; // 图片墙第三张照片
	private ImageView pic3PlayImg; // 图片墙第三张照片的播放图标
	private LinearLayout pictureWallLl; // 图片墙
	private RelativeLayout pictureWallPtRl; // 没数据显示的背景
	// 用户数据
	private TextView userDataAuditTv;
	private TextView userIdTx;
	private RelativeLayout userIdRl;
	private TextView maritalStatusText; // 婚姻状况
	private RelativeLayout maritalStatusRl; // 婚姻状况
	private TextView heightWeightText; // 身高体重
	private RelativeLayout heightWeightRl; // 身高体重
	private TextView occupationText; // 职业
	private RelativeLayout occupationRl; // 职业
	private TextView hometownText; // 家乡
	private RelativeLayout hometownRl; // 家乡
	private TextView interestText; // 爱好
	private RelativeLayout interestRl; // 爱好
	private TextView oftenText; // 经常去的地方
	private RelativeLayout oftenRl; // 经常去的地方
	// 约会
	private TextView dateNoTx; // 约会数量
	private TextView themeTx;
	private TextView payTypeTx;
	private TextView datetimeTx; // 约会时间
	private TextView addressTx; // 约会地点
	private TextView dateTypeTx; // 想找什么约
	private LinearLayout datePtLy; // 约会没数据显示的背景
	private RelativeLayout dateRl; // 约会数据
	private ImageView wantGoImg;
	private TextView wantThemTx;
	private TextView wantAddressTx;
	private LinearLayout wantGoLl;
	// 情景
	private ImageView situationImg;
	private TextView situationContentTx;
	private TextView situationTimeTx;
	private LinearLayout dynamicLy;
	// 礼物
	private TextView giftNoTx; // 礼物数量
	private ImageView gift1Img;
	private ImageView gift2Img;
	private ImageView gift3Img;
	private LinearLayout giftPtLy; // 没有礼物时显示的背景
	private RelativeLayout personalGiftRl; // 礼物
	// 详情
	private TextView detailTx;
	private LinearLayout detailLy;
	// 底部按钮
	private ImageView chatSayHelloIv;
	private TextView chatSayHelloTv;
	private LinearLayout chatLy;
	private ImageView chatIv;
	private LinearLayout chatVoiceCallLl;
	private LinearLayout chatSayHelloLy;
	private RelativeLayout agreeAmRl;
	private RelativeLayout dateDetailRl;
	private LinearLayout agreeAmMainLl;

	/**
	 * Read once from Prefs in onCreate and never reassigned. The same value is the target of every
	 * request, the text of the id row, and, as a string, the RongIM conversation id.
	 */
	private Long userId; // 这里的userId是别人的id
	/**
	 * Copied from otherUser when response 111 arrives; stays 0 until then. Passed to
	 * WantGoActivity as an Integer extra.
	 */
	private int userSex;

	/**
	 * Starts as an empty PersonalHome rather than null, so the personalHome != null checks pass
	 * before the profile loads; response 111 replaces it with the parsed result.
	 */
	private PersonalHome personalHome = new PersonalHome();
	/**
	 * Stays null until response 111 sets it from personalHome.getUser(). While it is null,
	 * refreshUserViews returns at once and the chat and gift handlers show a toast instead of
	 * acting.
	 */
	private User otherUser;
	/**
	 * Holds the conversation state last read back from ChatMessageHelper inside the message-send
	 * callbacks. It is overwritten on each send.
	 */
	private ConcurrentHashMap<String, Object> conversationExtras;
	private CacheStore<ConcurrentHashMap<String, Object>> conversationMap = new CacheStore<>();

	/**
	 * Collects boolean extras from responses 115, 116 and 118; finish() reads them to decide
	 * whether the caller gets RESULT_OK.
	 */
	Intent resultIntent = new Intent();

	/**
	 * Always true here, so response 119 always reports trackDateAgreed.
	 */
	private boolean enableStats = true;

	private DeductionDialog deductionDialog;
	/**
	 * payAmount, totalAmount, deductionAmount and deductionUsed are whole-number amounts
	 * recomputed by refreshDeductionDialog and updateDeductionChoice each time the dialog
	 * refreshes.
	 */
	private long payAmount;
	private long totalAmount;
	private long deductionAmount;
	private long deductionUsed;

	/**
	 * Created in onCreate as a MallHandler, whose only handled message (what 33) opens the mall
	 * for this profile.
	 */
	private Handler mainHandler;
	private RelativeLayout moreImgRl;

	/**
	 * Multiplies dp by the display density and adds 0.5 before the int cast, so the result rounds
	 * to the nearest pixel instead of truncating. For example, 94 dp at density 2.75 gives 258.5 +
	 * 0.5 = 259.
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * dp + 0.5f);
	}

	/**
	 * 语音通话时存储
	 */
	private Agora agoraInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);
		// With no logged-in user, control is handed to ActivityJumper and this instance closes, so
		// the rest of the class can call MyApplication.currentUser without a null check.
		if (MyApplication.currentUser == null) {
			ActivityJumper.startActivityIfLoggedIn(getSelf(), OthersHomeActivity.class);
			finish();
			return;
		}
		userId = Prefs.getLong(StringDecoder.decode(""));
		// Opening one's own id is redirected to MeHomeActivity. A null id skips this comparison
		// and continues.
		if (userId != null && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			startActivity2(MeHomeActivity.class);
			finish();
			return;
		}
		mainHandler = new MallHandler();
		initViews();
		// Every branch of onResponse calls dismissLoadingDialog, so this dialog closes whatever
		// the reply for 111 is.
		showLoadingDialog(null);

		// Tag 111 routes the reply into the profile-loading branch of onResponse. The last
		// argument is a decoded string with the app's channel id appended.
		RequestBuilder.buildLongOnlyRequest(userId).send(getSelf(), 111,
				StringDecoder.decode("") + MyApplication.getChannelId());
		// otherUser is still null at this point, so this call returns immediately; the views are
		// really filled after response 111.
		refreshUserViews();
		Analytics2.trackOthersHome();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
		if (deductionDialog != null && deductionDialog.isShowing()) {
			refreshDeductionDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 把刚送给该用户的礼物合并进礼物展示
		if (personalHome != null && MyApplication.goodsList != null
				&& MyApplication.goodsList.size() > 0 && MyApplication.cachedUser != null
				&& userId != null
				&& userId.longValue() == MyApplication.cachedUser.getUserId().longValue()) {
			List<String> strings = new ArrayList<String>();
			// Walks goodsList from its last element to its first, so the most recently added gift
			// comes first in the display.
			for (int i = 0; i < MyApplication.goodsList.size(); i++) {
				strings.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i)
						.getImageUrl());
			}
			if (personalHome.getGiftImages() != null && personalHome.getGiftImages().length > 0) {
				for (int i = 0; i < personalHome.getGiftImages().length; i++) {
					strings.add(personalHome.getGiftImages()[i]);
				}
			}
			String[] strs = new String[strings.size()];
			for (int i = 0; i < strings.size(); i++) {
				strs[i] = strings.get(i);
			}
			personalHome.setGiftImages(strs);
			personalHome.setGiftCount(Integer.valueOf(personalHome.getGiftCount().intValue()
					+ MyApplication.goodsList.size()));

			// Clearing both shared fields after merging stops a later onRestart from adding the
			// same gifts a second time.
			MyApplication.cachedUser = null;
			MyApplication.goodsList = new Vector<>();
			refreshUserViews();
		}
	}

	/**
	 * Builds a fresh popup on every click, so the first item's label and action always reflect the
	 * current getBlacklistState. A state of 0 makes the item send tag 115 through
	 * buildLongZeroRequest; any other value sends tag 116 through buildLongOneRequest. The second
	 * item sends tag 117.
	 */
	private PopupWindow buildMorePopup() {
		View view = LayoutInflater.from(getSelf()).inflate(
				R.layout.yh_user_othershome_pop, null, false);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout blockLl = (LinearLayout) view
				.findViewById(R.id.user_othershome_pop_block_ll);
		LinearLayout reportLl = (LinearLayout) view
				.findViewById(R.id.user_othershome_pop_report_ll);
		TextView blockTx = (TextView) view
				.findViewById(R.id.user_othershome_pop_block_tx);
		if (personalHome.getBlacklistState().intValue() == 0) {
			blockTx.setText(StringDecoder.decode(""));
		} else {
			blockTx.setText(StringDecoder.decode(""));
		}

		// 设置popwindow的一些属性
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		blockLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each item closes the popup before showing the loading dialog, so the two never
				// overlap on screen.
				popupWindow.dismiss();
				if (personalHome.getBlacklistState().intValue() == 0) {
					showLoadingDialog(StringDecoder.decode(""));
					RequestBuilder
							.buildLongZeroRequest(userId.longValue())
							.send(getSelf(),
									115,
									StringDecoder.decode(""));
				} else {
					showLoadingDialog(StringDecoder.decode(""));
					RequestBuilder
							.buildLongOneRequest(userId.longValue())
							.send(getSelf(),
									116,
									StringDecoder.decode(""));
				}

			}
		});
		reportLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showLoadingDialog(StringDecoder.decode(""));
				RequestBuilder.buildLongInfoRequest(userId.longValue()).send(getSelf(), 117,
						StringDecoder.decode(""));
			}
		});
		return popupWindow;
	}

	/**
	 * Binds every view once and sets up listeners. It must run before refreshUserViews or
	 * updateBottomButtons, which dereference these fields without null checks.
	 */
	private void initViews() {
		backLy = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
		locCityTx = (TextView) findViewById(R.id.user_others_home_loc_city_tx); // 城市
		distanceTx = (TextView) findViewById(R.id.user_others_home_distance_tx); // 距离
		timeTx = (TextView) findViewById(R.id.user_others_home_time_tx); // 时间
		moreImgRl = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl); // 更多
		fansNoTx = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
		fansLy = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
		followsNoTx = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
		followsLy = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
		nicknameTx = (TextView) findViewById(R.id.user_others_home_nickname_tx);
		vipImg = (ImageView) findViewById(R.id.user_others_home_vip_img);
		womanAgeTx = (TextView) findViewById(R.id.user_others_home_woman_age_tx); // 女
		womanLy = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
		manAgeTx = (TextView) findViewById(R.id.user_others_home_man_age_tx); // 男
		manLy = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
		temperamentTx = (TextView) findViewById(R.id.user_others_home_temperament_tx);
		temperamentRl = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
		constellationTx = (TextView) findViewById(R.id.user_others_home_constellation_tx); // 星座
		attendImg = (ImageView) findViewById(R.id.user_others_home_attend_img);
		signatureTx = (TextView) findViewById(R.id.user_others_home_signature_tx);
		headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
		headAuditTv = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
		pic1Img = (ImageView) findViewById(R.id.user_others_home_pic_img1);
		pic1PlayImg = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
		pic2Img = (ImageView) findViewById(R.id.user_others_home_pic_img2);
		pic2PlayImg = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
		pic3Img = (ImageView) findViewById(R.id.user_others_home_pic_img3);
		pic3PlayImg = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
		pictureWallLl = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
		pictureWallPtRl = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
		userDataAuditTv = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
		userIdTx = (TextView) findViewById(R.id.user_others_home_user_id_tx);
		userIdRl = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
		maritalStatusRl = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
		heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
		heightWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
		occupationRl = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
		hometownRl = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
		interestRl = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
		oftenRl = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
		dateNoTx = (TextView) findViewById(R.id.user_others_home_date_no_tx); // 约会数量
		themeTx = (TextView) findViewById(R.id.user_others_home_theme_tx);
		payTypeTx = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
		datetimeTx = (TextView) findViewById(R.id.user_others_home_datetime_tx);
		addressTx = (TextView) findViewById(R.id.user_others_home_address_tx);
		dateTypeTx = (TextView) findViewById(R.id.user_others_home_date_type_tx);
		datePtLy = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
		dateRl = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
		wantGoImg = (ImageView) findViewById(R.id.user_others_home_want_go_img);
		wantThemTx = (TextView) findViewById(R.id.user_others_home_want_them_tx);
		wantAddressTx = (TextView) findViewById(R.id.user_others_home_want_address_tx);
		wantGoLl = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
		situationImg = (ImageView) findViewById(R.id.user_others_home_situation_img);
		situationContentTx = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
		situationTimeTx = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
		dynamicLy = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
		giftNoTx = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
		gift1Img = (ImageView) findViewById(R.id.user_others_home_gift1_img);
		gift2Img = (ImageView) findViewById(R.id.user_others_home_gift2_img);
		gift3Img = (ImageView) findViewById(R.id.user_others_home_gift3_img);
		giftPtLy = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
		personalGiftRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
		detailTx = (TextView) findViewById(R.id.user_others_home_detail_tx);
		detailLy = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);

		chatSayHelloIv = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
		chatSayHelloTv = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
		chatLy = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
		chatIv = (ImageView) findViewById(R.id.user_others_home_chat_iv);
		chatVoiceCallLl = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
		chatSayHelloLy = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
		agreeAmRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
		dateDetailRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
		agreeAmMainLl = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);
		headImage.setOnClickListener(this);
		backLy.setOnClickListener(this);
		moreImgRl.setOnClickListener(this);
		fansLy.setOnClickListener(this);
		followsLy.setOnClickListener(this);
		attendImg.setOnClickListener(this);
		pictureWallLl.setOnClickListener(this);
		dateRl.setOnClickListener(this);
		wantGoLl.setOnClickListener(this);
		dynamicLy.setOnClickListener(this);
		personalGiftRl.setOnClickListener(this);
		detailLy.setOnClickListener(this);
		chatLy.setOnClickListener(this);
		// The voice-call row is the only view whose clicks go through a DebouncedClickListener,
		// built with this activity and 1000, rather than straight to onClick.
		chatVoiceCallLl.setOnClickListener(new DebouncedClickListener(this, 1000));
		chatSayHelloLy.setOnClickListener(this);
		agreeAmRl.setOnClickListener(this);
		dateDetailRl.setOnClickListener(this);
		// 设置图片墙的高
		int paddingPx = dpToPx(this, 94.0f);
		int widthPx = getWindowManager().getDefaultDisplay().getWidth();
		int disPx = (widthPx - paddingPx) / 3;
		pictureWallLl.getLayoutParams().height = disPx;
		pictureWallPtRl.getLayoutParams().height = disPx;

		// Hides the whole gift section when MyApplication.isGiftHidden() is true. refreshUserViews
		// applies the same rule again after data arrives.
		personalGiftRl
				.setVisibility(MyApplication.isGiftHidden() ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * Shows a loading dialog and sends the location request under the caller's tag. Both callers
	 * in this class pass null coordinates and tag 119.
	 */
	protected void sendLocationRequest(String detailAddress, long agreementId, Double latValue,
									   Double lonValue, int requestId) {
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildLocationRequest(detailAddress, agreementId, latValue, lonValue).send(getSelf(),
				requestId, StringDecoder.decode(""));
	}

	/**
	 * Recomputes all amounts from personalHome.getPrice(). deductionAmount comes from
	 * calcQuotaLimit. totalAmount is the formatted price parsed as a long, so formatNumber must
	 * yield a whole-number string here. The description shows deductionAmount multiplied by 10
	 * next to deductionAmount itself; a deduction of 5 is shown as 50 and 5. payAmount is reset to
	 * the full price before the check image's tag is reapplied.
	 */
	private void refreshDeductionDialog() {
		deductionAmount = CommonUtils.calcQuotaLimit(Double.valueOf(personalHome.getPrice()));
		totalAmount = Long.parseLong(CommonUtils.formatNumber(personalHome.getPrice()));
		deductionDialog.deductibleDescTx.setText(CommonUtils.getFormattedString(getSelf(),
				new String[]{"" + deductionAmount * 10L, "" + deductionAmount},
				R.string.reply_date_deductible_desc));
		payAmount = totalAmount;
		deductionDialog.costTx.setText(CommonUtils.getFormattedString(getSelf(),
				new String[]{"" + totalAmount},
				R.string.agree_date_novip_num));
		updateDeductionChoice(deductionDialog.deductionCheckImg.getTag());
	}

	/**
	 * The tag string picks one of two modes. The first pays the full total with no deduction. The
	 * second subtracts the deduction: a total of 100 with a deduction of 20 gives payAmount 80 and
	 * deductionUsed 20. A tag matching neither mode leaves payAmount as it was.
	 */
	private void updateDeductionChoice(Object tag) {
		String choice = (String) tag;
		if (TextUtils.equals(choice, StringDecoder.decode(""))) {
			payAmount = totalAmount;
			deductionUsed = 0L;
			deductionDialog.deductionCheckImg.setImageResource(R.drawable.deduction_box);
			deductionDialog.payAmountTx.setText(payAmount + StringDecoder.decode(""));
		} else if (TextUtils.equals(choice, StringDecoder.decode(""))) {
			payAmount = totalAmount - deductionAmount;
			deductionUsed = deductionAmount;
			deductionDialog.deductionCheckImg.setImageResource(R.drawable.deduction_box_selct);
			deductionDialog.payAmountTx.setText(payAmount + StringDecoder.decode(""));
		}
		deductionDialog.payAmountTx.setText(payAmount + StringDecoder.decode(""));
		// The balance is formatted and parsed the same way as the price, so the comparison is
		// between whole numbers. A balance at least equal to payAmount hides the low-balance tip;
		// a lower balance shows it. In each case the action text and its tag are set to one of two
		// decoded values.
		if (Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getBalance().doubleValue())) >= payAmount) {
			deductionDialog.balanceTipView.setVisibility(View.GONE);
			deductionDialog.actionTx.setText(StringDecoder.decode(""));
			deductionDialog.actionTx.setTag(StringDecoder.decode(""));
		} else {
			deductionDialog.balanceTipView.setVisibility(View.VISIBLE);
			deductionDialog.actionTx.setText(StringDecoder.decode(""));
			deductionDialog.actionTx.setTag(StringDecoder.decode(""));
		}
	}


	@Override
	public void onResponse(ApiResponse response, int tag) {
		super.onResponse(response, tag);
		dismissLoadingDialog();
		int state = response.getJson()
				.optInt(StringDecoder.decode(""));
		switch (tag) {
			// Tag 110 is sent only from the failure path of tag 331. Its reply is parsed into
			// agoraInfo and only its mode is logged.
			case 110:
				if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
					agoraInfo = JsonParser.parseEvaluationAgora(response.getJson());
					int authMode = agoraInfo
							.getMode();
					Logger.log(
							StringDecoder.decode(""),
							StringDecoder.decode("") + authMode);
				}
				break;
			case 111:
				if (state == 0) {
					JSONObject json = response.getJson();
					// The parsed profile replaces personalHome completely, and otherUser is taken
					// from it. Local changes made earlier, such as gift merges, are lost when this
					// runs again.
					personalHome = JsonParser
							.parsePersonalHome(json);
					otherUser = personalHome.getUser();
					// When both the viewer and the profile owner have sex value 1, the page shows
					// a toast and closes. The break leaves the switch before any view is filled.
					if (MyApplication.currentUser.getSex().intValue() == 1
							&& otherUser.getSex().intValue() == 1) {
						showToast2(StringDecoder.decode(""));
						finish();
						break;
					}

					// Caches the nickname and avatar under the user id so that RongIM
					// conversations with this user can show them.
					UserInfoDao.saveUserInfo(new UserInfo(
							"" + userId,
							otherUser.getNickname(), Uri
							.parse(otherUser.getAvatar())));

					// The invite id decides the bottom bar: above 0 shows the agree-to-date bar,
					// otherwise the chat buttons.
					updateBottomButtons(personalHome.getInviteId());

					userSex = otherUser.getSex();
					// Card count and amount come from an optional nested object; when it is
					// absent, the values already in personalHome are kept.
					JSONObject jsonObject = json
							.optJSONObject(StringDecoder.decode(""));
					if (jsonObject != null) {
						personalHome.setCardCount(jsonObject
								.optInt(StringDecoder.decode("")));
						personalHome.setCardAmount(jsonObject
								.optInt(StringDecoder.decode("")));
					}
					refreshUserViews(); // 赋值
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			case 112:
				if (state == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			// A successful follow sets the follow state to 1 and adds one to the fan count
			// locally, without reloading. refreshUserViews then repaints the counts and the follow
			// image.
			case 113:
				if (state == 0) {
					personalHome.setFollowState(Integer.valueOf(1));

					otherUser.setFansCount(Integer.valueOf(otherUser.getFansCount().intValue() + 1));

					refreshUserViews();

					showToast2(StringDecoder.decode(""));
					attendImg.setImageResource(R.drawable.profile_btn_attended);
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			// Mirror of tag 113: the state goes back to 0 and the local fan count drops by one.
			case 114:
				if (state == 0) {
					personalHome.setFollowState(Integer.valueOf(0));

					otherUser.setFansCount(Integer.valueOf(otherUser.getFansCount().intValue() - 1));

					refreshUserViews();

					showToast2(StringDecoder.decode(""));
					attendImg.setImageResource(R.drawable.profile_btn_attend);
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			// Tags 115 and 116 update the blacklist flag and record opposite booleans under the
			// same decoded key. Because finish() only returns RESULT_OK when an extra is true, the
			// false stored by 115 does not trigger a result by itself.
			case 115:
				if (state == 0) {
					personalHome.setBlacklisted(Integer.valueOf(1));
					resultIntent.putExtra(StringDecoder.decode(""), false);
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			case 116:
				if (state == 0) {
					personalHome.setBlacklisted(Integer.valueOf(0));
					resultIntent.putExtra(StringDecoder.decode(""), true);
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			case 117:
				if (state == 0) {
					showToast2(StringDecoder.decode(""));
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			// On success the caller is flagged through resultIntent, greetState is set to 0, and
			// the parsed Greet is sent as a RongIM message to this user.
			case 118:
				if (state == 0) {
					resultIntent.putExtra(StringDecoder.decode(""), true);
					otherUser.setGreetState(Integer.valueOf(0));
					sendGreetMessage(JsonParser.parseGreet(response.getJson()));
					Analytics2.trackGreetSent();
				} else {
					showToast2(response.getJson().optString(
							StringDecoder.decode("")));
				}
				break;
			// Reply to accepting a date.
			case 119: {
				JSONObject locationJson = response.getJson();
				if (locationJson.optInt(
						StringDecoder.decode("")) == 0) {
					showToast2(StringDecoder.decode(""));
					// checkDailyReset must run before the date id is cleared, because
					// buildExtraJson reads personalHome.getDateId() synchronously while building
					// the message.
					checkDailyReset();
					// Clearing invite id, date id and price, then calling updateBottomButtons(0),
					// switches the bottom bar back from the agree bar to the chat buttons.
					personalHome.setInviteId(0L);
					personalHome.setDateId(0L);
					personalHome.setPrice(0.0);
					updateBottomButtons(0L);
					if (deductionDialog != null && deductionDialog.isShowing()) {
						deductionDialog.dismiss();
					}
					// An agree limit of -1 means no limit (onClick skips the count check then), so
					// the counter is only advanced when a real limit exists.
					if (MyApplication.userConfig
							.getAgreeLimit() != -1) {
						MyApplication.userConfig
								.setAgreeCount(
										MyApplication.userConfig
												.getAgreeCount() + 1);
					}
					if (enableStats) {
						AnalyticsTracker.trackDateAgreed();
					}
					MyApplication.saveLocation(Double.valueOf(locationJson.optDouble(StringDecoder.decode(""))),
							Double.valueOf(locationJson.optDouble(StringDecoder.decode(""))));
				} else {
					showToast2(locationJson.optString(
							StringDecoder.decode("")));
				}
				break;
			}
			// Reply to a voice-call request. A nested flag of 1 starts the call; any other value
			// reports the call as unavailable.
			case 331: {
				dismissLoadingDialog();
				JSONObject otherJson = response.getJson();
				if (otherJson.optInt(
						StringDecoder.decode("")) == 0) {
					if (otherJson.optInt(
							StringDecoder.decode("")) == 1) {
						Analytics2.trackCallStarted();
						agoraInfo = JsonParser.parseCallAgora(response.getJson());
						// A call whose from-id and to-id are equal stops here with a toast, and
						// ChatSingleCallActivity is not opened.
						if (TextUtils.equals(agoraInfo.getFromId(), agoraInfo
								.getToId())) {
							showToast2(StringDecoder.decode(""));
							break;
						}
						otherUser.setCallType(1);
						// Passes otherUser (with call type set to 1), agoraInfo, false and 1002 as
						// four extras under decoded keys.
						startActivityWithFourExtras(
								ChatSingleCallActivity.class,
								StringDecoder.decode(""), otherUser,
								StringDecoder.decode(""), agoraInfo,
								StringDecoder.decode(""),
								Boolean.valueOf(false),
								StringDecoder.decode(""),
								Integer.valueOf(1002));
					} else {
						Analytics2.trackCallUnavailable();
						showToast2(StringDecoder.decode(""));
					}
					// Only the longitude argument is filled when the decoded key is present; the
					// latitude slot is passed as null.
					if (!otherJson.isNull(
							StringDecoder.decode(""))) {
						MyApplication.saveLocation(null,
								Double.valueOf(otherJson.optDouble(StringDecoder.decode(""))));
					}
				} else {
					showToast2(StringDecoder.decode(""));
					// When the call request itself fails, a conditional request with arguments 2,
					// 4, the current time, 0 and 0 is sent under tag 110.
					RequestBuilder.buildConditionalRequest(
							2,
							4,
							System.currentTimeMillis(),
							0,
							0).send(
							getSelf(),
							110,
							StringDecoder.decode(""));
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Sends a text message with extra JSON to this user's private conversation. Only the success
	 * callback does anything; send errors are dropped.
	 */
	protected void checkDailyReset() {
		TextMessage resetDailyMessage = TextMessage.obtain(StringDecoder.decode(""));
		resetDailyMessage.setExtra(buildExtraJson());
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				"" + otherUser.getUserId().longValue(),
				resetDailyMessage,
				null,
				null,
				new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer integer) {
						handleSent(integer);
					}

					@Override
					public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
					}

					// After a successful send it sets a Prefs flag and rewrites the conversation
					// state. When the stored value under a decoded key matches neither of two
					// decoded values, a decoded value is written into the second parameter;
					// otherwise null is passed there. If no state is stored, the value read is
					// null and the first branch runs. Both branches pass the user's sex as a
					// string, false and true.
					private void handleSent(Integer integer) {
						Prefs.putBoolean(StringDecoder.decode(""), true);
						conversationExtras = ChatMessageHelper.getConversationState(
								"" + otherUser.getUserId().longValue());
						String extraValue = conversationExtras == null ? null : (String) conversationExtras.get(StringDecoder.decode(""));
						if (!TextUtils.equals(extraValue, StringDecoder.decode(""))
								&& !TextUtils.equals(extraValue, StringDecoder.decode(""))) {
							ChatMessageHelper.saveConversationState("" + otherUser
									.getUserId().longValue(), StringDecoder.decode(""),
									null,
									null,
									null,
									"" + otherUser
									.getSex().intValue(),
									Boolean.valueOf(false),
									Boolean.valueOf(true),
									null);
						} else {
							ChatMessageHelper.saveConversationState("" + otherUser
									.getUserId().longValue(), null, null, null, null,
									"" + otherUser
									.getSex().intValue(),
									Boolean.valueOf(false),
									Boolean.valueOf(true),
									null);
						}
					}
				}
				, null);
	}

	/**
	 * Builds the message extra from a fixed decoded key and value plus the current date id as a
	 * string. If a put throws, the exception is printed and the JSON built so far is returned.
	 */
	private String buildExtraJson() {
		JSONObject messageExtra = new JSONObject();
		try {
			messageExtra.put(StringDecoder.decode(""),
					StringDecoder.decode(""));
			messageExtra.put(StringDecoder.decode(""),
					"" + personalHome.getDateId());
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
		return messageExtra.toString();
	}

	/**
	 * A status above 0, meaning a pending invite id, shows only the agree bar. Any other value
	 * shows the chat and say-hello row. The voice-call button and its icon appear only when
	 * CallHelper reports calls supported and the app has voice calls enabled.
	 */
	private void updateBottomButtons(long status) {
		if (status > 0) {
			chatLy.setVisibility(View.GONE);
			agreeAmMainLl.setVisibility(View.VISIBLE);
			return;
		}
		chatLy.setVisibility(View.VISIBLE);
		chatSayHelloLy.setVisibility(View.VISIBLE);
		if (CallHelper.isCallSupported() && MyApplication.isVoiceCallEnabled()) {
			chatVoiceCallLl.setVisibility(View.VISIBLE);
			chatIv.setVisibility(View.VISIBLE);
		} else {
			chatVoiceCallLl.setVisibility(View.GONE);
			chatIv.setVisibility(View.GONE);
		}
		agreeAmMainLl.setVisibility(View.GONE);
	}

	/**
	 * Sends the greeting's content and extra as a private TextMessage. greetType is captured as
	 * final so the callbacks can record it after the send completes.
	 */
	protected void sendGreetMessage(Greet greet) {
		greet.getKey();
		final Integer greetType = greet.getType();
		TextMessage greetMessage = TextMessage.obtain(greet.getContent());
		greetMessage.setExtra(greet.getExtra());
		RongIM
				.getInstance()
				.sendMessage(Conversation.ConversationType.PRIVATE,
						"" + otherUser.getUserId().longValue(),
						greetMessage,
						null,
						null,
						new RongIMClient.SendMessageCallback() {
							@Override
							public void onSuccess(Integer integer) {
								handleSent(integer);
							}

							@Override
							public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
								showToast2(StringDecoder.decode(""));
							}

							// On success, if there is no stored conversation state, a new map is
							// built with level, a decoded constant, greet type, true and sex, and
							// saved with saveConversationMap. Otherwise the same values go through
							// saveConversationState. A null level, type or sex falls back to a
							// decoded default. The unread count for this conversation is then set
							// to 1.
							private void handleSent(Integer integer) {
								Prefs.putBoolean(
										StringDecoder.decode(""),
										true);
								conversationExtras = ChatMessageHelper.getConversationState("" + otherUser
										.getUserId().longValue());

								if (conversationExtras == null) {
									conversationExtras = new ConcurrentHashMap
											<String, Object>();
									conversationExtras.put(StringDecoder.decode(""),
											otherUser.getLevel() == null ? StringDecoder.decode("")
													: "" + otherUser.getLevel().intValue());
									conversationExtras
											.put(StringDecoder.decode(""),
													StringDecoder.decode(""));
									conversationExtras.put(StringDecoder.decode(""), greetType == null
											? StringDecoder.decode("") : "" + greetType.intValue());
									conversationExtras
											.put(StringDecoder.decode(""),
													true);
									conversationExtras
											.put(StringDecoder.decode(""),
													otherUser
															.getSex() == null ? StringDecoder.decode("")
															: "" + otherUser.getSex().intValue());
									ChatMessageHelper.saveConversationMap(
											"" + otherUser
													.getUserId().longValue(),
											conversationExtras);
								} else {
									ChatMessageHelper.saveConversationState(
											"" + otherUser
													.getUserId().longValue(),
											null, greetType == null ?
													StringDecoder.decode("")
													:
													"" + greetType.intValue(),
											Boolean.valueOf(true),
											otherUser
													.getLevel() == null ? StringDecoder.decode("")
													: "" + otherUser.getLevel().intValue(),
											otherUser
													.getSex() == null ? StringDecoder.decode("")
													: "" + otherUser.getSex().intValue(),
											null,
											null, null);
								}
								ChatMessageHelper
										.initUnreadCount("" + otherUser
														.getUserId().longValue(),
												Integer.valueOf(1));
								// Fetches the latest two messages to check whether the
								// conversation holds more than the greeting just sent.
								RongIM.getInstance().getLatestMessages(Conversation
										.ConversationType.PRIVATE, "" + otherUser.getUserId().longValue(), 2,
										new RongIMClient.ResultCallback<List<Message>>() {
											@Override
											public void onSuccess(List<Message> messages) {
												handleLatest(messages);
											}

											@Override
											public void onError(RongIMClient.ErrorCode errorCode) {
												updateChatButton(true);
											}

											// 只有刚发出的这一条消息时移除会话
											private void handleLatest(final List<Message>
													messages) {
												boolean enabled = true;
												// Two messages mean earlier history exists, so the
												// conversation is kept. One or none means only the
												// greeting is there: the conversation is removed on
												// the UI thread and the say-hello button is
												// disabled.
												if (messages != null && messages.size() > 1) {
													enabled = true;
												} else {
													enabled = false;
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															RongIM
																	.getInstance()
																	.removeConversation
																			(Conversation.ConversationType
																							.PRIVATE,
																					"" + otherUser
																					.getUserId().longValue(),
																			null);
														}
													});
												}
												updateChatButton(enabled);
											}
										});
							}
						}, null);
	}

	/**
	 * Sends the other user's id and sex as strings plus their greetState under tag 118. It needs
	 * otherUser non-null, which the say-hello case in onClick checks before calling.
	 */
	protected void sendDateInvite() {
		showLoadingDialog(null);
		RequestBuilder.buildStringPairTypedRequest("" + otherUser.getUserId().longValue(),
				"" + otherUser.getSex().intValue(), otherUser.getGreetState().intValue()).send(getSelf(),
				118, StringDecoder.decode(""));
	}

	/**
	 * Repaints every section from personalHome and otherUser. It is called after the initial load,
	 * after a follow or unfollow reply, and after gifts are merged in onRestart. Nothing is drawn
	 * until response 111 has set otherUser. It ends with checkLastMessage, which updates the
	 * say-hello button asynchronously.
	 */
	void refreshUserViews() {
		if (personalHome == null || otherUser == null) {
			return;
		}

		headImage.setImageURI(CommonUtils.normalizeProtocol(personalHome
				.getUser().getAvatar()));
		headAuditTv.setVisibility(
				personalHome.getHeadAuditState() == 1 ? View.VISIBLE : View.GONE);
		nicknameTx.setText(personalHome
				.getUser().getNickname());
		if (personalHome.getUser().getVip() != null
				&& personalHome.getUser().getVip().intValue() != 0) {
			vipImg.setVisibility(View.VISIBLE);
			vipImg.setImageResource(R.drawable.vip_label_vip);
		} else {
			vipImg.setVisibility(View.GONE);
		}

		// A sex value of 0 selects the woman age badge; any other value selects the man badge.
		if (personalHome
				.getUser()
				.getSex()
				.intValue() == 0) {
			womanLy.setVisibility(View.VISIBLE);
			manLy.setVisibility(View.GONE);
			womanAgeTx.setText(""
					+ personalHome.getUser().getAge());
		} else {
			womanLy.setVisibility(View.GONE);
			manLy.setVisibility(View.VISIBLE);
			manAgeTx.setText("" + personalHome.getUser().getAge());
		}

		// The temperament value indexes MyApplication.optionLabelsB directly, so it must lie
		// within that array. A value of 0 is treated as "none" and hides the row.
		if (personalHome.getUser()
				.getTemperament() != null
				&& personalHome.getUser()
				.getTemperament().intValue() != 0) {
			temperamentRl.setVisibility(View.VISIBLE);
			temperamentRl
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
			temperamentTx
					.setText(MyApplication.optionLabelsB[personalHome.getUser()
							.getTemperament().intValue()]);
		} else {
			temperamentRl.setVisibility(View.GONE);
			temperamentTx.setText("");
		}
		if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
			constellationTx
					.setText(MeHomeActivity.formatConstellation(personalHome.getUser().getBirthday()));
		} else {
			constellationTx.setText("");
		}

		// Only follow states 0 and 1 change the image; any other value leaves the current image in
		// place.
		if (personalHome.getFollowState() != null
				&& personalHome.getFollowState().intValue() == 0) {
			attendImg.setImageResource(R.drawable.profile_btn_attend);
		} else if (personalHome.getFollowState() != null
				&& personalHome.getFollowState().intValue() == 1) {
			attendImg.setImageResource(R.drawable.profile_btn_attended);
		}
		// An empty signature leaves whatever text the view already had.
		if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
			signatureTx.setText(personalHome.getUser().getSignature());
		}
		userDataAuditTv
				.setVisibility(personalHome.getDataAuditState() == 1 ? View.VISIBLE
						: View.GONE);
		userIdTx.setText(""
				+ userId);
		userIdRl.setVisibility(View.VISIBLE);

		// Marital status values 1 to 5 each map to a decoded label; any other value, or null,
		// hides the row.
		if (otherUser.getMaritalStatus() != null) {
			maritalStatusRl.setVisibility(View.VISIBLE);
			switch (otherUser
					.getMaritalStatus()) {
				case 1:
					maritalStatusText
							.setText(StringDecoder.decode(""));
					break;
				case 2:
					maritalStatusText
							.setText(StringDecoder.decode(""));
					break;
				case 3:
					maritalStatusText
							.setText(StringDecoder.decode(""));
					break;
				case 4:
					maritalStatusText
							.setText(StringDecoder.decode(""));
					break;
				case 5:
					maritalStatusText
							.setText(StringDecoder.decode(""));
					break;
				default:
					maritalStatusRl.setVisibility(View.GONE);
					break;
			}
		} else {
			maritalStatusRl.setVisibility(View.GONE);
		}

		// The height and weight row is shown only when both values are present, wrapped in decoded
		// prefix, separator and suffix text.
		if (otherUser.getHeight() != null && otherUser.getWeight() != null) {
			heightWeightRl.setVisibility(View.VISIBLE);
			heightWeightText.setText(StringDecoder.decode("")
					+ otherUser.getHeight()
					+ StringDecoder.decode("")
					+ otherUser.getWeight()
					+ StringDecoder.decode(""));
		} else {
			heightWeightRl.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getOccupation())) {
			occupationRl.setVisibility(View.VISIBLE);
			occupationText.setText(otherUser
					.getOccupation());
		} else {
			occupationRl.setVisibility(View.GONE);
		}

		// The hometown row needs both province and city; if either is empty, the row is hidden.
		if (!TextUtils.isEmpty(otherUser.getHomeProvince())
				&& !TextUtils
				.isEmpty(otherUser.getHomeCity())) {
			hometownRl.setVisibility(View.VISIBLE);
			hometownText.setText(otherUser
					.getHomeProvince()
					+ StringDecoder.decode("")
					+ otherUser.getHomeCity());
		} else {
			hometownRl.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getInterest())) {
			interestRl.setVisibility(View.VISIBLE);
			interestText.setText(otherUser
					.getInterest());
		} else {
			interestRl.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getOftenPlace())) {
			oftenRl.setVisibility(View.VISIBLE);
			oftenText.setText(otherUser.getOftenPlace());
		} else {
			oftenRl.setVisibility(View.GONE);
		}

		Integer dateAmount = personalHome.getDateCount();
		// A null date count shows a decoded placeholder. The placeholder block is shown when there
		// is no date or the count is 0 or below.
		dateNoTx.setText(dateAmount == null ? StringDecoder.decode("") : "" + dateAmount);
		if (personalHome.getDate() == null || dateAmount == null
				|| dateAmount.intValue() <= 0) {
			datePtLy.setVisibility(View.VISIBLE);
		} else {
			datePtLy.setVisibility(View.GONE);
			themeTx.setText(personalHome.getDate()
					.getTheme());
			String dateReadableTime = DateUtils.formatWithWeekday(personalHome
					.getDate().getTime(),
					StringDecoder.decode(""), null);
			// Time periods 1 to 5 each append a decoded suffix to the formatted date. Period 0
			// reformats the date with a second pattern. Any other period leaves datetimeTx
			// unchanged.
			if (personalHome
					.getDate()
					.getTimePeriod() == 1) {
				datetimeTx.setText(dateReadableTime
						+ StringDecoder.decode(""));
			} else if (personalHome
					.getDate()
					.getTimePeriod() == 2) {
				datetimeTx.setText(dateReadableTime
						+ StringDecoder.decode(""));
			} else if (personalHome
					.getDate()
					.getTimePeriod() == 3) {
				datetimeTx.setText(dateReadableTime
						+ StringDecoder.decode(""));
			} else if (personalHome
					.getDate()
					.getTimePeriod() == 4) {
				datetimeTx.setText(dateReadableTime
						+ StringDecoder.decode(""));
			} else if (personalHome
					.getDate()
					.getTimePeriod() == 5) {
				datetimeTx.setText(dateReadableTime
						+ StringDecoder.decode(""));
			} else if (personalHome
					.getDate()
					.getTimePeriod() == 0) {
				datetimeTx.setText(DateUtils.formatWithWeekday(
						personalHome.getDate().getTime(),
						StringDecoder.decode(""),
						StringDecoder.decode("")));
			}
			addressTx.setText(personalHome
					.getDate().getAddress());
			dateTypeTx.setText(personalHome
					.getDate().getDateType());

			// Pay types 0, 1 and 2 have labels; other values leave the previous text.
			switch (personalHome
					.getDate().getPayType()) {
				case 0:
					payTypeTx.setText(StringDecoder.decode(""));
					break;
				case 1:
					payTypeTx.setText(StringDecoder.decode(""));
					break;
				case 2:
					payTypeTx.setText(StringDecoder.decode(""));
					break;
				default:
					break;
			}

			// Caps the theme width at the screen width minus 180 dp. On a 1080 px screen at
			// density 3, that is 1080 − 540 = 540 px.
			ScreenInfo screenInfo = MyApplication.deviceInfo;
			themeTx.setMaxWidth(screenInfo.screenWidth
					- dpToPx(getSelf(), 180.0f));
		}

		// A zero or null gift count shows the empty placeholder; both that placeholder and the
		// section stay hidden when gifts are hidden app-wide.
		if (personalHome.getGiftCount() == null
				|| personalHome.getGiftCount().intValue() == 0) { // 礼物为零
			personalGiftRl.setVisibility(MyApplication.isGiftHidden() ? View.GONE
					: View.VISIBLE);
			giftPtLy
					.setVisibility(MyApplication.isGiftHidden() ? View.GONE
							: View.VISIBLE);
		} else {
			personalGiftRl.setVisibility(MyApplication.isGiftHidden() ? View.GONE
					: View.VISIBLE);
			giftPtLy.setVisibility(View.GONE);
			giftNoTx.setText(""
					+ personalHome.getGiftCount());
			// All three gift slots are hidden first, then one is shown per image. With two images
			// the third slot stays hidden, and images beyond the third are not drawn.
			// getGiftImages must be non-null whenever the count is above 0.
			gift1Img.setVisibility(View.GONE);
			gift2Img.setVisibility(View.GONE);
			gift3Img.setVisibility(View.GONE);
			for (int i = 0; i < personalHome.getGiftImages().length; i++) {
				switch (i) {
					case 0:
						gift1Img.setVisibility(View.VISIBLE);
						// Each gift image's cache key is its URL with the slot index appended.
						new ImageLoader(
								personalHome.getGiftImages()[0],
								personalHome.getGiftImages()[0] + i,
								1000).loadInto(
								gift1Img, 200);
						break;
					case 1:
						gift2Img.setVisibility(View.VISIBLE);
						new ImageLoader(
								personalHome.getGiftImages()[1],
								personalHome.getGiftImages()[1] + i,
								1000).loadInto(
								gift2Img, 200);
						break;
					case 2:
						gift3Img.setVisibility(View.VISIBLE);
						new ImageLoader(
								personalHome.getGiftImages()[2],
								personalHome.getGiftImages()[2] + i,
								1000).loadInto(
								gift3Img, 200);
						break;
					default:
						break;
				}
			}
		}

		if (personalHome.getDynamic() == null) {
			dynamicLy.setVisibility(View.GONE);
		} else {
			dynamicLy.setVisibility(View.VISIBLE);
			if (personalHome.getDynamic()
					.getImageUrl() != null) {
				new ImageLoader(
						personalHome.getDynamic()
								.getImageUrl(),
						personalHome.getDynamic()
								.getImageUrl()
								+ StringDecoder.decode(""),
						1000).loadInto(
						situationImg, 450);
			}
			if (personalHome
					.getDynamic()
					.getMention() != null) {
				// When a mention is present, a decoded token in the content is replaced by the
				// mention text.
				situationContentTx.setText(personalHome.getDynamic()
						.getContent().replace(StringDecoder.decode(""), personalHome
								.getDynamic().getMention()));
			} else {
				situationContentTx.setText(personalHome.getDynamic()
						.getContent());
			}
			situationTimeTx.setText(personalHome.getDynamic()
					.getTime());
		}

		if (personalHome.getWantGo() != null) {
			wantGoLl.setVisibility(View.VISIBLE);
			wantAddressTx.setText(personalHome
					.getWantGo().getAddress());
			wantThemTx.setText(personalHome.getWantGo()
					.getTheme());
			new ImageLoader(
					personalHome.getWantGo()
							.getImageUrl(),
					Integer.valueOf(200)).loadInto(
					wantGoImg, 450);
		} else {
			wantGoLl.setVisibility(View.GONE);
		}
		// The detail line is a decoded prefix followed by the often-visited place; with no place,
		// it is blank.
		if (otherUser == null || TextUtils.isEmpty(otherUser.getOftenPlace())) {
			detailTx.setText("");
		} else {
			detailTx.setText(StringDecoder.decode("") + otherUser
					.getOftenPlace());
		}

		// Play icons and default backgrounds are reset before each repaint, so a slot whose
		// picture went away or changed type does not keep its old icon.
		pic1PlayImg.setVisibility(View.GONE);
		pic2PlayImg.setVisibility(View.GONE);
		pic3PlayImg.setVisibility(View.GONE);

		pic1Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		pic2Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		pic3Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		if (personalHome.getPics() == null
				|| personalHome.getPics().size() <= 0) {
			pictureWallPtRl.setVisibility(View.VISIBLE);
			pic1Img.setVisibility(View.GONE);
			pic2Img.setVisibility(View.GONE);
			pic3Img.setVisibility(View.GONE);
		} else {
			// With at least one picture, all three image views become visible. A slot beyond the
			// last picture shows only the default background set above. A picture of type 1 shows
			// its play icon.
			for (int i = 0; i < personalHome.getPics().size(); i++) {
				pictureWallPtRl.setVisibility(View.GONE);
				pic1Img.setVisibility(View.VISIBLE);
				pic2Img.setVisibility(View.VISIBLE);
				pic3Img.setVisibility(View.VISIBLE);
				switch (i) {
					case 0:
						new ImageLoader(((Pic) personalHome.getPics().get(0)).getUrl(),
								((Pic) personalHome.getPics().get(i)).getUrl() + "").loadWithPlaceholder(pic1Img, R.drawable
								.yh_icon_default_pic_middle, 200);
						if (((Pic) personalHome
								.getPics().get(0)).getType().intValue() == 1) {
							pic1PlayImg.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoader(
								((Pic) personalHome.getPics().get(1))
										.getUrl(),
								((Pic) personalHome.getPics().get(i))
										.getUrl()
										+ "").loadWithPlaceholder(
								pic2Img,
								R.drawable.yh_icon_default_pic_middle,
								200);
						if (((Pic) personalHome.getPics().get(1))
								.getType().intValue() == 1) {
							pic2PlayImg
									.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoader(
								((Pic) personalHome.getPics().get(2))
										.getUrl(),
								((Pic) personalHome.getPics().get(i))
										.getUrl()
										+ "").loadWithPlaceholder(
								pic3Img,
								R.drawable.yh_icon_default_pic_middle,
								200);
						if (((Pic) personalHome.getPics().get(2))
								.getType().intValue() == 1) {
							pic3PlayImg
									.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
			}
		}

		if (otherUser != null) {
			fansNoTx.setText(""
					+ otherUser.getFansCount());
			followsNoTx.setText(""
					+ otherUser.getFollowsCount());
			// The coordinates are turned into strings. When both match a decoded value, the
			// viewer's own stored latitude and longitude are used instead. joinPlaceName takes
			// longitude first.
			String latMapValue = "" + otherUser.getLatitude();
			String lngMapValue = "" + otherUser.getLongitude();
			if (TextUtils.equals(latMapValue, StringDecoder.decode(""))
					&& TextUtils.equals(lngMapValue, StringDecoder.decode(""))) {
				latMapValue = MyApplication.getLatitude();
				lngMapValue = MyApplication.getLongitude();
			}
			if (latMapValue != null && lngMapValue != null) {
				locCityTx.setText(CommonUtils.joinPlaceName(lngMapValue,
						latMapValue));
			} else {
				locCityTx.setText("");
			}
		}
		if (otherUser != null && !TextUtils.isEmpty(otherUser.getActiveTime())) {
			timeTx.setText(otherUser.getActiveTime());
		}
		// Distance is divided by 1000 before formatting: 2350 becomes 2.35 before formatNumber and
		// the decoded unit suffix.
		if (otherUser != null && otherUser.getDistance() != null) {
			distanceTx.setVisibility(View.VISIBLE);
			distanceTx
					.setText(CommonUtils.formatNumber(otherUser.getDistance()
							.doubleValue() / 1000.0)
							+ StringDecoder.decode(""));
		}
		checkLastMessage();
	}

	/**
	 * Fetches up to two of the latest messages with this user. Only the case of exactly one
	 * message, sent by the viewer as a TextMessage, can disable the button: this happens when a
	 * decoded key in its extra JSON holds a decoded marker value. A JSON or null failure while
	 * reading the extra keeps the button enabled, and so does a fetch error.
	 */
	private void checkLastMessage() {
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType
				.PRIVATE, "" + otherUser.getUserId().longValue(), 2, new RongIMClient.ResultCallback<List<Message>>
				() {
			@Override
			public void onSuccess(List<Message> messages) {
				handleLatest(messages);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				updateChatButton(true);
			}

			// 只有自己发出的一条打招呼消息时不能再打招呼
			private void handleLatest(final List<Message> messages) {
				boolean enabled = true;
				if (messages != null && messages.size() == 1) {
					Message oneSidedMessage = messages.get(0);
					if (oneSidedMessage.getMessageDirection() == Message.MessageDirection.SEND
							&& oneSidedMessage.getContent() instanceof TextMessage) {
						String messageExtra = ((TextMessage) oneSidedMessage
								.getContent()).getExtra();
						try {
							JSONObject messageExtraJson = new JSONObject(messageExtra);
							String extraValue = messageExtraJson
									.optString(StringDecoder.decode(""));
							enabled = !TextUtils.equals(extraValue, StringDecoder.decode(""));
						} catch (JSONException jsonException) {
							jsonException.printStackTrace();
						} catch (NullPointerException nullPointerException) {
							nullPointerException.printStackTrace();
						}
					}
				}
				updateChatButton(enabled);
			}
		});
	}

	/**
	 * The tag set here is what the say-hello case in onClick compares against to decide between
	 * opening a chat and sending an invite. With greetState 0, the button shows either an active
	 * state or a gray state with no icon, each with its own tag. Any other greetState shows the
	 * message icon and a third tag.
	 */
	private void updateChatButton(boolean enabled) {
		if (otherUser != null && otherUser.getGreetState() != null &&
				otherUser.getGreetState().intValue() == 0) {
			if (enabled) {
				chatSayHelloTv
						.setText(StringDecoder.decode(""));
				chatSayHelloIv
						.setImageResource(R.drawable.talk_icon_quick_reply);
				chatSayHelloLy.setTag(StringDecoder.decode(""));
			} else {
				chatSayHelloTv
						.setText(StringDecoder.decode(""));
				chatSayHelloTv.setTextColor(getResources().getColor(R.color
						.font_gray));
				chatSayHelloIv.setImageDrawable(null);
				chatSayHelloLy
						.setTag(StringDecoder.decode(""));
			}
		} else {
			chatSayHelloTv
					.setText(StringDecoder.decode(""));
			chatSayHelloIv.setImageResource(R.drawable.btn_menu_icon_news2);
			chatSayHelloLy.setTag(StringDecoder.decode(""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_others_home_back_ly:
				finish();
				break;
			// 头部更多
			case R.id.user_others_home_top_main_more_img_rl:
				// The popup needs the blacklist state to choose its label, so it does not open
				// before the profile has loaded.
				if (personalHome == null || personalHome.getBlacklistState() == null) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				buildMorePopup().showAsDropDown(moreImgRl);
				break;
			// 点击关注
			case R.id.user_others_home_attend_img:
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				// Only state 0 sends a follow request, tag 113. State 1 just makes the button
				// unclickable, and any other state shows a toast.
				if (personalHome != null
						&& personalHome.getFollowState() != null
						&& personalHome.getFollowState().intValue() == 0) {
					attendImg.setClickable(true);
					showLoadingDialog(StringDecoder.decode(""));
					RequestBuilder.buildLongRequest(userId.longValue()).send(getSelf(),
							113,
							StringDecoder.decode(""));
				} else if (personalHome != null
						&& personalHome.getFollowState() != null
						&& personalHome.getFollowState().intValue() == 1) {
					attendImg.setClickable(false);
				} else {
					showToast2(StringDecoder.decode(""));
				}
				break;
			// 点击头像
			case R.id.user_others_home_personal_detail_head_iv:
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				// Passes the large and normal avatar URIs. A third extra carries a decoded marker
				// only when the head audit state is 1, and null otherwise.
				if (personalHome.getUser() != null) {
					Intent intent = new Intent(getSelf(),
							ImageDetailActivity.class);
					intent.putExtra(StringDecoder.decode(""), Uri
							.parse(CommonUtils.normalizeProtocol(personalHome
									.getUser().getAvatarLarge())));
					intent.putExtra(StringDecoder.decode(""), Uri.parse(CommonUtils.normalizeProtocol
							(personalHome
									.getUser().getAvatar())));
					intent.putExtra(StringDecoder.decode(""),
							personalHome.getHeadAuditState() == 1 ? StringDecoder.decode("") : null);
					startActivity(intent);
				} else {
					showToast2(StringDecoder.decode(""));
				}
				break;
			// 点击照片墙
			case R.id.user_others_home_personal_picture_wall_ll:
				if (personalHome == null
						|| personalHome.getPics() == null
						|| personalHome.getPics().size() <= 0) {
					return;
				}
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				// The next screen reads the profile id from Prefs, so it is written before
				// launching. The date and dynamic cases below do the same.
				Prefs.putLong(StringDecoder.decode(""), userId.longValue());
				startActivity2(VideoAndPhotoActivity.class);
				break;
			case R.id.user_others_home_date_rl:
				if (personalHome == null
						|| personalHome.getDate() == null
						|| personalHome.getDateCount() == null
						|| personalHome.getDateCount().intValue() <= 0) {
					return;
				}
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				Prefs.putLong(StringDecoder.decode(""),
						userId.longValue());
				startActivity2(PublishDateActivity.class);
				break;
			case R.id.user_others_home_want_go_ll:
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				startActivityWithTwoExtras(WantGoActivity.class,
						StringDecoder.decode(""), userId,
						StringDecoder.decode(""), Integer
								.valueOf(userSex));
				break;
			case R.id.user_others_home_dynamic_ly:
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				Prefs.putLong(StringDecoder.decode(""),
						userId.longValue());
				startActivity2(DynamicMyselfActivity.class);
				break;

			// 礼物
			case R.id.user_others_home_personal_gift_rl:
				if (MyApplication.isGiftHidden()) {
					showToast2(StringDecoder.decode(""));
				} else {
					MobclickAgent.onEvent(getSelf(), StringDecoder.decode(""));
					Prefs.putLong(
							StringDecoder.decode(""),
							userId.longValue());
					// Setting cachedUser and a fresh goodsList before GiftActivity opens is what
					// lets onRestart recognize and merge the gifts sent there.
					MyApplication.cachedUser = otherUser;
					MyApplication.goodsList = new Vector<>();
					startActivity2(GiftActivity.class);
				}
				break;

			// 语音通话
			case R.id.user_others_home_chat_voice_call_ll:
				if (CallHelper.isCallAvailable()) {
					// A voice balance at least equal to the per-call price opens confirm dialog
					// type 1; a lower balance opens type 2, which leads to recharge. Both pass 1
					// as the minute count.
					if (MyApplication.currentUser.getVoiceBalance() >= MyApplication.userConfig.getVoiceCallPrice()) {
						showVoiceCallDialog(1, 1);
					} else {
						Analytics2.trackCallNoBalance();
						showVoiceCallDialog(2, 1);
					}
				} else {
					showToast2(StringDecoder.decode(""));
				}
				break;

			// 聊一聊
			case R.id.user_others_home_chat_say_hello_ly:
				MobclickAgent.onEvent(getSelf(),
						StringDecoder.decode(""));
				if (personalHome == null
						|| otherUser == null) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				// The user info is cached again before any chat action, because the chat screen
				// may open right after.
				UserInfoDao.saveUserInfo(new UserInfo(
						"" + userId, otherUser.getNickname(), Uri
								.parse(otherUser.getAvatar())));
				// The button's tag set by updateChatButton chooses the action: one decoded value
				// opens a private RongIM chat, another sends the invite request. Any other tag
				// does nothing.
				if (StringDecoder.decode("")
						.equals(chatSayHelloLy.getTag())) {
					RongIM.getInstance().startPrivateChat(this, "" + userId, otherUser
							.getNickname());
				} else if (StringDecoder.decode("").equals(chatSayHelloLy
						.getTag())) {
					AnalyticsTracker.trackSayHello();
					sendDateInvite();
				}
				break;

			// 同意赴约
			case R.id.user_others_home_personal_buttom_agreeAm_rl:
				AnalyticsTracker.trackAgreeDate(3);
				// A limit of -1 skips the count check. Otherwise, a used count at or above the
				// limit opens VipActivity instead; with a limit of 3 and 3 already used, the VIP
				// page opens. Either request path sends tag 119 with the invite id as a string and
				// the date id.
				if (MyApplication.userConfig
						.getAgreeLimit() == -1) {
					sendLocationRequest("" + personalHome.getInviteId(), personalHome.getDateId(), null, null,
							119);
				} else if (MyApplication.userConfig.getAgreeCount() >= MyApplication.userConfig.getAgreeLimit()) {
					startActivityWithClassExtra(VipActivity.class, StringDecoder.decode(""),
							OthersHomeActivity.class);
				} else {
					sendLocationRequest("" + personalHome.getInviteId(), personalHome.getDateId(), null, null,
							119);
				}
				break;
			// 约会详情
			case R.id.user_others_home_personal_buttom_date_detail_rl:
				// The date id, the viewer's own id and a decoded string go into Prefs for
				// DetailTestActivitiy to read.
				Prefs.putLong(StringDecoder.decode(""),
						personalHome.getDateId());
				Prefs.putLong(StringDecoder.decode(""),
						MyApplication.currentUser.getUserId().longValue());
				Prefs.putString(StringDecoder.decode(""),
						StringDecoder.decode(""));
				startActivity2(DetailTestActivitiy.class);
				break;
			default:
				break;
		}
	}

	/**
	 * Type 1 confirms a paid call and calls requestVoiceCall with the minute count; type 2 opens
	 * RechargeVoiceActivity with extra 1. Cancel only closes the dialog.
	 */
	private void showVoiceCallDialog(final int type, final int minute) {
		final PayDialog payDialog = new PayDialog(getSelf(), type);
		payDialog.setOnChoiceListener(new PayDialog.OnChoiceListener() {
			@Override
			public void onCancel() {
				payDialog.dismiss();
			}

			@Override
			public void onConfirm() {
				switch (type) {
					case 1:
						requestVoiceCall(minute, 0);
						payDialog.dismiss();
						break;
					case 2:
						startActivityWithExtra(RechargeVoiceActivity.class,
								StringDecoder.decode(""), Integer.valueOf(1));
						payDialog.dismiss();
						break;
					default:
						break;
				}
				payDialog.dismiss();
			}
		});
		payDialog.show();
	}

	/**
	 * Returns without any feedback when calls are unsupported or the signaling service is missing
	 * or reports an online value other than 1. The parameter named page receives the minute count
	 * from showVoiceCallDialog, and pageSize receives 0. The reply comes back under tag 331.
	 */
	private void requestVoiceCall(int page, int pageSize) {
		if (!CallHelper.isCallSupported()) {
			return;
		}
		if (SignalingService.signalingApi == null ||
				SignalingService.signalingApi.isOnline() != 1) {
			return;
		}
		showLoadingDialog(StringDecoder.decode(""));
		RequestBuilder.buildLongIntIntRequest(otherUser.getUserId().longValue(), page, pageSize).send(getSelf(),
				331, StringDecoder.decode(""));
	}

	@Override
	public void finish() {
		if (resultIntent.getBooleanExtra(StringDecoder.decode(""), false) ||
				resultIntent.getBooleanExtra(StringDecoder.decode(""), false)) {
			setResult(RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Runs on the main looper of the thread that created it in onCreate. What 33 opens
	 * MallActivity after sharing this profile's user through MyApplication.cachedUser, like the
	 * gift flow does. It shows a toast instead while the profile is not loaded.
	 */
	public class MallHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 33:
					MobclickAgent.onEvent(OthersHomeActivity.this.getSelf(),
							StringDecoder.decode(""));
					if (personalHome == null
							|| otherUser == null) {
						OthersHomeActivity.this
								.showToast2(StringDecoder.decode(""));
						return;
					}
					MyApplication.cachedUser = otherUser;
					MyApplication.goodsList = new Vector<>();
					startActivity2(MallActivity.class);
					break;
				default:
					break;
			}
		}

	}

}
