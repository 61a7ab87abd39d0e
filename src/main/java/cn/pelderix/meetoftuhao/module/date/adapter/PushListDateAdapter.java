/*
 * Binds paged AppointmentMessage items to rows of the date list; paging, the context and
 * getPageItem come from PageListAdapter. Each getView fills a ViewHolder from the appointment and
 * its sponsor. The row's parts include the apply button state, image and video markers, and a
 * theme string split by pixel width across two or three lines. It also shows the date and time
 * period, address, gold, distance, rating and counters. Clicks go three ways. The apply button
 * posts message 36 with the position to the handler. The row stores ids in Prefs and opens
 * DetailTestActivitiy. The message area opens the theme detail when a theme id is set.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;
import frame.util.Prefs;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;

/**
 * 约会主界面上ListView 展示数据用到的适配器；
 */
public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable
{
	private LayoutInflater inflater;

	/**
	 * The same context as passed to the constructor, cast to FrameActivity; used for resources in
	 * the gold and distance sections.
	 */
	private FrameActivity activity;
	/**
	 * Overwritten on every bind with the sponsor's normalized head URL.
	 */
	private String lastImageUrl;
	/**
	 * Number of characters of the theme remainder that fit on the second line, recomputed on every
	 * bind.
	 */
	private int lastBreakIndex;
	// 屏幕宽度
	private int screenWidth;
	// 约会内容文字宽度
	private float textWidth;
	// item高度
	private int itemHeight;
	private int itemWidth;
	/**
	 * Both constructors leave this at zero, so adding it to thirdWidth below leaves those widths
	 * unchanged.
	 */
	private int extraOffset;
	/**
	 * Set only by the four-argument constructor; the apply button's click listener posts through
	 * it.
	 */
	private Handler handler;

	/**
	 * The context must be a FrameActivity, or the cast below throws ClassCastException; screen
	 * metrics are read once from MyApplication.deviceInfo.
	 */
	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String noMoreStr) {
		super(context, pageList, noMoreStr);
		this.inflater = LayoutInflater.from(context);
		this.activity = (FrameActivity) context;
		ScreenInfo screenInfo = MyApplication.deviceInfo;
		this.screenWidth = screenInfo.screenWidth;
		this.itemWidth = screenInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
		this.extraOffset = screenWidth * 0;
	}

	/**
	 * Same setup as the three-argument constructor, plus the handler that apply-button clicks are
	 * posted to.
	 */
	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String noMoreStr, Handler handler) {
		super(context, pageList, noMoreStr);
		this.inflater = LayoutInflater.from(context);
		this.activity = (FrameActivity) context;
		ScreenInfo screenInfo = MyApplication.deviceInfo;
		this.screenWidth = screenInfo.screenWidth;
		this.itemWidth = screenInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
		this.extraOffset = screenWidth * 0;
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups run only when a row is first inflated; recycled rows take the holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_list_item, null);
			holder = new ViewHolder();
			holder.msgLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			holder.tagTx = (TextView) convertView.findViewById(R.id.dateList_item_tag);
			holder.outLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
			holder.nickNameTx = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
			holder.auditTv = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
			holder.themeOneTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
			holder.themeTwoTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
			holder.timeTx = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
			holder.addressTx = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
			holder.doWhatTx = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
			holder.goldNumTx = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
			holder.replyNumTx = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			holder.ageTx = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			holder.vipLevelImg = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
			holder.distanceTx = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
			holder.carImg = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
			holder.browseNumTx = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			holder.commentsNumTx = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			holder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
			holder.sketchBgLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
			holder.goldNumBgLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
			holder.hasVideoLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
			holder.dateImgRl = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
			holder.dateImg = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
			holder.contentTx= (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
			holder.contentLl = (LinearLayout)convertView.findViewById(R.id.dateList_item_content_ll);
			holder.outRl = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
			holder.bottomRl = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
			holder.themeThreeTx = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
			holder.carThreeImg = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
			holder.dateBtnLl = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
			holder.dateBtnTx = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			holder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
			new RelativeLayout.LayoutParams(itemWidth, -1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Item at this position, supplied by PageListAdapter.
		final AppointmentMessage message = getPageItem(position);

		//判断是否是我自己，自己则隐藏我要约
		if (message.getSponsor().getUserId().longValue() == MyApplication.currentUser.getUserId()) {
			holder.dateBtnLl.setVisibility(View.GONE);
		} else {
			holder.dateBtnLl.setVisibility(View.VISIBLE);
		}
		//判断是否已经赴约过了，已赴约则置灰
		if (message.getHasApplied() != null && message.getHasApplied() == 1) {
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		}
		else if (null != message.getApplyStatus()) {
		switch (message.getApplyStatus()) {
		case 0:
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
			break;

		case 1:
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			break;

		case 2:
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			break;

		case 3:
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			break;

		case 4:
		case 5:
        case 6:
			holder.dateBtnTx.setText(StringDecoder.decode(""));
			holder.dateBtnLl.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			break;

		default:
			break;
		}}else{
			holder.dateBtnLl.setVisibility(View.GONE);
		}
		holder.dateBtnLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				// obtainMessage(what, obj) boxes the position into obj as an Integer rather than
				// arg1.
				handler.obtainMessage(36,position).sendToTarget();

			}
		});
		// 调用约会详情页
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				Prefs.putLong(StringDecoder.decode(""), message.getAppointmentId());
				Prefs.putLong(StringDecoder.decode(""), message.getSponsor().getUserId());
				Prefs.putString(StringDecoder.decode(""), StringDecoder.decode(""));
				context.startActivity(intent);
			}
		});
		if (1 == message.getHasVideo()) {// hasVideo
			holder.hasVideoLl.setVisibility(View.VISIBLE);
		} else {
			holder.hasVideoLl.setVisibility(View.GONE);
		}
		String url = message.getImageUrl();
		// A null URL hides the whole image container; otherwise the URL's protocol is normalized
		// before parsing.
		if (null != url) {
			holder.dateImg.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(url)));
			holder.dateImgRl.setVisibility(View.VISIBLE);

		} else {
			holder.dateImgRl.setVisibility(View.GONE);
		}
		message.getDescription();
		holder.doWhatTx.setText(message.getDoWhat());
		// The first theme line shares its row with the doWhat text. It gets the screen width minus
		// that text's width minus 174dp, while the later lines get the width minus 166dp. For
		// example, take a 1080 px screen, doWhat measuring 200 px, and dp conversions of 522 and
		// 498. The first line then gets 358 px and the later lines get 582 px.
		textWidth = measureTextWidth(holder.doWhatTx, message.getDoWhat());
		int themeTwoTxWidth = (int) (screenWidth - textWidth - MyApplication.deviceInfo.dpToPx(174));
		int thirdWidth = screenWidth - MyApplication.deviceInfo.dpToPx(166);
		// Fixed row height of 164dp, reapplied on every bind; at density 3 that is 492 px.
		itemHeight = dpToPx(context, 164);
		holder.outRl.getLayoutParams().height = itemHeight;
		// 默认item高度
		// ------------------------获取赴约主题----------------------------
		String themeSponsor = message.getTheme();
		String themeTipsSponsor = message.getThemeTips();
		String themes;
		// The tip and theme are joined by a tab when the theme is non-empty; otherwise the tip
		// alone is shown.
		if (!TextUtils.isEmpty(themeSponsor)) {
			themes = themeTipsSponsor + "\t" + themeSponsor;
		} else {
			themes = themeTipsSponsor;
		}
		Paint themePaint = holder.themeOneTx.getPaint();
		// breakText counts how many leading characters fit within the first-line width. For
		// example, if 12 of 30 characters fit, the first line gets 12 and the remainder 18.
		int mesPlayResult = themePaint.breakText(themes, true, themeTwoTxWidth, null);
		// 计算第一行字符串的长度
		String themeIsWidth = themes.substring(0, mesPlayResult);
		String themeLarger = themes.substring(mesPlayResult, themes.length());
		// If the whole remainder fits on the second line, the row uses two lines. In the example,
		// if 15 of the 18 remaining characters fit, a third line takes the last 3. An empty
		// remainder also counts as fitting, since 0 equals its length.
		lastBreakIndex = themePaint.breakText(themeLarger, true, extraOffset
				+ thirdWidth, null);
		// In the two-line case the third-line layout is hidden, so a recycled three-line row does
		// not keep an old third line.
		if (lastBreakIndex == themeLarger.length()) {
			// 主题占两行
			holder.themeThreeLayout.setVisibility(View.GONE);
			// 第二行主题
			String secondThemeStr = themeLarger.substring(0,
					lastBreakIndex);
			holder.themeTwoTx.setMaxWidth(thirdWidth);
			holder.themeOneTx.setMaxWidth(themeTwoTxWidth);
			holder.themeOneTx.setText(String.valueOf(themeIsWidth));
			holder.themeTwoTx.setText(String.valueOf(secondThemeStr));

		} else if (lastBreakIndex < themeLarger.length()) {
			// 主题占三行
			holder.themeThreeLayout.setVisibility(View.VISIBLE);
			lastBreakIndex = themePaint.breakText(themeLarger, true, extraOffset
					+ thirdWidth, null);
			String secondThemeStr = themeLarger.substring(0,
					lastBreakIndex);
			String thirdThemeStr = themeLarger.substring(lastBreakIndex,
					themeLarger.length());
			holder.themeTwoTx.setMaxWidth(extraOffset + thirdWidth);
			holder.themeOneTx.setMaxWidth(themeTwoTxWidth);
			holder.themeThreeTx.setMaxWidth(thirdWidth + extraOffset);
			holder.themeOneTx.setText(String.valueOf(themeIsWidth));
			holder.themeTwoTx.setText(String.valueOf(secondThemeStr));
			holder.themeThreeTx.setText(String.valueOf(thirdThemeStr));
		}
		// ------------------------设置昵称----------------------------
		holder.nickNameTx.setText(message.getSponsor().getNickName());
		//--------设置是否审核中
		holder.auditTv.setVisibility(message.getAuditStatus() == 1? View.VISIBLE:View.GONE);
		int age = message.getSponsor().getAge();
		holder.ageTx.setText(String.valueOf(age));
		// A sex value of 0 selects the female drawables; any other value selects the male ones.
		if (0 == message.getSponsor().getSex()) {
			// 女性
			holder.sketchBgLl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			// 男性
			holder.sketchBgLl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_man);
		}
		if (message.getSponsor().getVipLevel() > 0) {
			holder.vipLevelImg.setVisibility(View.VISIBLE);
			holder.vipLevelImg.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			holder.vipLevelImg.setVisibility(View.GONE);
		}
		if(null!=message.getSponsor().getSexOrientation()) {
			//设置性取向
			String sexDirec = MyApplication.optionLabelsB[message.getSponsor().getSexOrientation()];
			holder.tagTx.setText(sexDirec);
		}else{
			holder.tagTx.setVisibility(View.GONE);
		}
		// ------------------------设置约会日期----------------------------
		String appointDateStr = DateUtils.formatWithWeekday(message.getAppointDate(), StringDecoder.decode(""), null);
		if (message.getTimePeriod() == 1) {
			holder.timeTx.setText(appointDateStr + StringDecoder.decode(""));
		} else if (message.getTimePeriod() == 2) {
			holder.timeTx.setText(appointDateStr + StringDecoder.decode(""));
		} else if (message.getTimePeriod() == 3) {
			holder.timeTx.setText(appointDateStr + StringDecoder.decode(""));
		} else if (message.getTimePeriod() == 4) {
			holder.timeTx.setText(appointDateStr + StringDecoder.decode(""));
		} else if (message.getTimePeriod() == 5) {
			holder.timeTx.setText(appointDateStr + StringDecoder.decode(""));
		} else if (message.getTimePeriod() == 0) {
			holder.timeTx.setText(DateUtils.formatWithWeekday(message.getAppointDate(), StringDecoder.decode(""), StringDecoder.decode("")));
		}
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("") +message.getThemeId());
		// A non-zero theme id styles the address and makes the message area open that theme. Zero
		// clears the background and removes the listener, so a recycled row does not keep a
		// previous row's theme link.
		if(message.getThemeId() != 0) {
			holder.addressTx.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			ThemeDetailClickListener clickListener = new ThemeDetailClickListener(message.getThemeId());
			holder.msgLl.setOnClickListener(clickListener);
		}else{
			holder.addressTx.setBackgroundResource(0);
			holder.addressTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			holder.msgLl.setOnClickListener(null);
		}
		//设置地点
		holder.addressTx.setText(message.getAddress());
		// Zero gold hides the gold badge and uses the plain backgrounds; otherwise the amount is
		// formatted into date_goldNum and the gold backgrounds are used.
		if (message.getGoldNum() == 0) {
			holder.goldNumBgLl.setVisibility(View.GONE);
			holder.bottomRl.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
			holder.outLl.setBackgroundResource(R.drawable.appointment_top_bg);
		} else {
			String format = String.format(activity.getResources().getString(R.string.date_goldNum),message.getGoldNum().longValue()+"");
			holder.goldNumTx.setText(format);
			holder.goldNumBgLl.setVisibility(View.VISIBLE);
			holder.bottomRl.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
			holder.outLl.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}
		// ------------------------设置距离----------------------------
		String format = String.format(activity.getResources().getString(R.string.sponor_distance), formatDistance(message.getSponsor().getDistance()));
		holder.distanceTx.setText(format);
		// A grade of 0 is shown as 1. Non-negative grades use the normal five-star bar. A negative
		// grade switches to the low bar, with as many stars as its absolute value, all filled; for
		// example, -2 gives two filled stars.
		int gradeRating = message.getSponsor().getGrade();
		if(gradeRating==0){
		    gradeRating = 1;
        }
		if(gradeRating>=0){
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setVisibility(View.GONE);
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setRating(gradeRating);
        }else{
            holder.ratingBar.setVisibility(View.GONE);
            holder.lowRatingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setNumStars(Math.abs(gradeRating));
            holder.lowRatingBar.setRating(Math.abs(gradeRating));
        }
		//浏览量
		holder.browseNumTx.setText(message.getBrowseNum() + "");
        //申请数
        if(message.getReplyNum()> 10){
            holder.replyNumTx.setText(StringDecoder.decode(""));
        }else{
            holder.replyNumTx.setText(message.getReplyNum()+"");
        }
		//评论数
		holder.commentsNumTx.setText(message.getCommentsNum()+"");
		lastImageUrl = CommonUtils.normalizeProtocol(message.getSponsor().getHeadUrl());
		holder.headImg.setImageURI(Uri.parse(lastImageUrl));
		return convertView;
	}

	// dp-->px
	public int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public String getCacheKeyPrefix() {
		// Cache keys for this adapter are prefixed with the page list's key.
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}

	/** 求出距离，保留两位小数 */
	private String formatDistance(Double distance) {
		return Double.valueOf(Math.round(Double.valueOf(distance / 1000.0) * 100) / 100.0) + "";
	}

	@Override
	public String getItemKey(AppointmentMessage item) {
		// Each item is keyed by its appointment id in string form.
		return item.getAppointmentId() + "";
	}

	/**
	 * Measures with the given view's own paint, so the result reflects that TextView's text size
	 * and typeface.
	 */
	public float measureTextWidth(TextView tv, String str) {
		Paint paint = tv.getPaint();
		return paint.measureText(str);
	}

	/**
	 * Holds one row's theme id; getView creates a new instance for each bind that has a non-zero
	 * theme id.
	 */
	class ThemeDetailClickListener implements OnClickListener {
		long themeId = 0;

		public ThemeDetailClickListener(long themeId) {
			this.themeId = themeId;

		}

		@Override
		public void onClick(View v) {
			// 点击约会显示主题的详情，DateThemeDetailActivity
			ActivityJumper.startActivityWithExtra(context, DateThemeDetailActivity.class, StringDecoder.decode(""), themeId + "");
		}

	}

	/**
	 * Static holder for one row's views; its private fields stay reachable from the enclosing
	 * adapter because it is nested.
	 */
	public static class ViewHolder {
		private LinearLayout msgLl;
		public TextView nickNameTx;
		private TextView auditTv;
		public TextView themeOneTx;
		public TextView themeTwoTx;
		public TextView timeTx;
		public TextView addressTx;
		public TextView doWhatTx;
		public TextView goldNumTx;
		public TextView replyNumTx;
		public TextView tagTx;
		private ImageView sexImg;
		private TextView ageTx;
		private ImageView vipLevelImg;
		private TextView distanceTx;
		private ImageView carImg;
		public RelativeLayout outRl;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private LinearLayout sketchBgLl;
		private LinearLayout goldNumBgLl;
		private LinearLayout hasVideoLl;
		public SimpleDraweeView headImg;
		public LinearLayout contentLl;
		public TextView contentTx;
		private TextView browseNumTx;
		private TextView commentsNumTx;
		private RelativeLayout dateImgRl;
		private SimpleDraweeView dateImg;
		private LinearLayout outLl;
		private RelativeLayout bottomRl;
		public TextView themeThreeTx;
		public ImageView carThreeImg;
		private LinearLayout dateBtnLl;
		private TextView dateBtnTx;
		public LinearLayout themeThreeLayout;
	}

}
