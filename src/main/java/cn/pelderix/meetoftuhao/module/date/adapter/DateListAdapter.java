/*
 * Fills a list view with appointment entries using three row layouts: a detailed appointment card,
 * a paged strip of date themes with position dots, and an ad row. getItemViewType picks the layout
 * from each entry's doWhat value. getView either inflates a row or reuses one, through a holder
 * kept in the view's tag, and then binds the entry's fields. Most user actions are not handled
 * here: they are posted to the Handler given at construction as Message codes 35, 36, 10, 37 and
 * 1. Avatar taps and address taps start activities directly instead. setMessages swaps the backing
 * list and redraws.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.Logger;
import frame.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会列表适配器
 */
public class DateListAdapter extends BaseAdapter {

	/**
	 * View type ids. The list recycles rows per type, so each value must lie in 0..typeCount-1.
	 */
	private static final int typeNormal = 0;
	private static final int typeTheme = 1;
	private static final int typeAd = 2;

	/**
	 * Must match the number of distinct values getItemViewType can return, or the list's recycler
	 * indexes out of range.
	 */
	private static final int typeCount = 3;

	/**
	 * Never null after construction: the constructor substitutes an empty list and setMessages
	 * ignores null.
	 */
	private List<AppointmentMessage> messages;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * textWidth, imageUrl, breakIndex and itemHeight are scratch values overwritten on every
	 * normal-row bind. They hold no per-row state.
	 */
	private float textWidth;
	private int screenWidth;
	private int cardWidth;
	private String imageUrl;
	private int breakIndex;
	private int itemHeight;
	/**
	 * Widens the second and third theme lines. It is set to 0 here and not changed in the shown
	 * code, so those lines use normalWidth as is.
	 */
	private int extraWidth;
	/**
	 * Receives every row event as a Message; the codes are interpreted by whoever owns this
	 * handler.
	 */
	private Handler handler;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param messages
	 * @param handler
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> messages,
			Handler handler) {
		this.handler = handler;
		// A null list becomes an empty list, so getCount returns 0 instead of throwing.
		if (messages == null) {
			messages = new ArrayList<AppointmentMessage>();
		}
		this.messages = messages;
		this.context = context;
		inflater = LayoutInflater.from(context);
		ScreenInfo screenInfo = MyApplication.deviceInfo;
		screenWidth = screenInfo.screenWidth;
		cardWidth = screenInfo.screenHeight * (MyApplication.deviceInfo.toPx(90) / 288);
		extraWidth = 0;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = typeNormal;
		// Each row is a normal card unless doWhat equals one of the decoded marker strings;
		// getView calls this too, so both always agree on the layout.
		if (StringDecoder.decode("").equals(messages.get(position).getDoWhat())) {
			viewType = typeTheme;
		}  else if (StringDecoder.decode("").equals(messages.get(position).getDoWhat())) {
			viewType = typeAd;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setMessages.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching viewType is assigned, and only that one is dereferenced below.
		ItemHolder itemHolder = null;
		ThemeHolder themeHolder = null;
		AdHolder adHolder = null;
		final int viewType = getItemViewType(position);
		
		// New rows are inflated per type and their child lookups cached in a holder set as tag;
		// the list only passes back a convertView of the same type, so the casts in the else
		// branch match.
		if (convertView == null) {
			switch (viewType) {
			case typeNormal:
				// Inflating with a null root drops the layout_* attributes of the XML root,
				// whereas the ad row keeps them by passing parent with attachToRoot false.
				convertView = inflater.inflate(R.layout.yh_date_list_item, null);
				itemHolder = new ItemHolder();
				itemHolder.msgLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_msg_ll);
				itemHolder.tagView = (TextView) convertView
						.findViewById(R.id.dateList_item_tag);
				itemHolder.outLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_out_ll);
				itemHolder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_head_img);
				itemHolder.nickNameView = (TextView) convertView
						.findViewById(R.id.dateList_item_nickName_tx);
				itemHolder.auditView=(TextView)convertView.findViewById(R.id.dateList_item_audit_tv);
				itemHolder.themeOneView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_one_tx);
				itemHolder.themeTwoView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_two_tx);
				itemHolder.timeView = (TextView) convertView
						.findViewById(R.id.dateList_item_time_tx);
				itemHolder.addressView = (TextView) convertView
						.findViewById(R.id.dateList_item_adress_tx);
				itemHolder.doWhatView = (TextView) convertView
						.findViewById(R.id.dateList_item_doWhat_tx);
				itemHolder.goldNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_goldNum_tx);
				itemHolder.replyNumView = (TextView) convertView
						.findViewById(R.id.dateList_item_replyNum_tx);
				itemHolder.sexImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_sex_img);
				itemHolder.ageView = (TextView) convertView
						.findViewById(R.id.dateList_item_age_tx);
				itemHolder.vipImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_vipLevel_img);
				itemHolder.distanceView = (TextView) convertView
						.findViewById(R.id.dateList_item_distance_tx);
				itemHolder.carImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_img);
				itemHolder.browseView = (TextView) convertView
						.findViewById(R.id.dateList_item_browseNum);
				itemHolder.commentsView = (TextView) convertView
						.findViewById(R.id.dateList_item_commentsNum);
				itemHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_rb);
				itemHolder.lowRatingBar = (RatingBar) convertView
						.findViewById(R.id.dateList_item_low_rb);
				itemHolder.sketchBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_sketch_bg_fbg);
				itemHolder.goldBg = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_goldNum_bg_ll);
				itemHolder.videoLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_hasvideo_ly);
				itemHolder.dateImageLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_dateImg_rl);
				itemHolder.dateImage = (SimpleDraweeView) convertView
						.findViewById(R.id.dateList_item_date_img);
				itemHolder.contentView = (TextView) convertView
						.findViewById(R.id.dateList_item_content_tx);
				itemHolder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_content_ll);
				itemHolder.outRelative = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_out_rl);
				itemHolder.bottomLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_bottom_rl);
				itemHolder.themeThreeView = (TextView) convertView
						.findViewById(R.id.dateList_item_theme_three_tx);
				itemHolder.carThreeImage = (ImageView) convertView
						.findViewById(R.id.dateList_item_car_three_img);
				itemHolder.themeThreeLayout = (LinearLayout) convertView
						.findViewById(R.id.date_Theme_three_global_ll);
				itemHolder.dateButtonLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_date_btn_new);
				itemHolder.dateButtonText = (TextView) convertView
						.findViewById(R.id.dateList_item_date_text_new);
				itemHolder.dateIcon = (ImageView) convertView
						.findViewById(R.id.dateList_item_iv);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				convertView.setTag(itemHolder);
				break;
			case typeTheme:
				convertView = inflater.inflate(
						R.layout.yh_date_list_theme_push_viewpager, null);
				themeHolder = new ThemeHolder();
				themeHolder.themeLayout = (RelativeLayout) convertView
						.findViewById(R.id.dateList_item_theme_rl);
				themeHolder.themePager = (ViewPager) convertView
						.findViewById(R.id.dateList_item_theme_viewpager);
				themeHolder.dotsLayout = (LinearLayout) convertView
						.findViewById(R.id.dateList_item_themes_dot_ly);
				convertView.setTag(themeHolder);
				break;
			case typeAd:
				convertView = inflater.inflate(
						R.layout.yh_date_list_ad_push_item, parent,false);
				adHolder = new AdHolder();
				adHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
				adHolder.nameView = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
				adHolder.descriptionView = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
				
				convertView.setTag(adHolder);
				break;
			}
		} else {
			switch (viewType) {
			case typeNormal:
				itemHolder = (ItemHolder) convertView.getTag();
				break;
			case typeTheme:
				themeHolder = (ThemeHolder) convertView.getTag();
				break;
			case typeAd:
				adHolder = (AdHolder)convertView.getTag();
				break;
			}
		}

		// Binding step: every listener and visibility is reset on each call because recycled rows
		// carry state from their previous entry.
		final AppointmentMessage message = messages.get(position);
		switch (viewType) {
		case typeNormal:
			// Tapping the card posts code 35 with the whole entry as obj.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(35, message).sendToTarget();
				}
			});
			
			// flag == 1 takes precedence over status. Statuses 4, 5 and 6 share one text and
			// background. A null flag with a null status hides the button.
			if (message.getFlag() != null && message.getFlag() == 1) {
				itemHolder.dateButtonLayout.setVisibility(View.VISIBLE);
				itemHolder.dateButtonText.setText(StringDecoder.decode(""));
				itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else if (message.getStatus() != null) {
				itemHolder.dateButtonLayout.setVisibility(View.VISIBLE);
				switch (message.getStatus()) {
					case 0:
						itemHolder.dateButtonText.setText(StringDecoder.decode(""));
						itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
						break;
					case 1:
						itemHolder.dateButtonText.setText(StringDecoder.decode(""));
						itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 2:
						itemHolder.dateButtonText.setText(StringDecoder.decode(""));
						itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 3:
						itemHolder.dateButtonText.setText(StringDecoder.decode(""));
						itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 4:
					case 5:
					case 6:
						itemHolder.dateButtonText.setText(StringDecoder.decode(""));
						itemHolder.dateButtonLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
				}
			} else {
				itemHolder.dateButtonLayout.setVisibility(View.GONE);
			}
			// The button posts code 36 with the position boxed in obj rather than in arg1.
			itemHolder.dateButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
					handler.obtainMessage(36, position).sendToTarget();
				}
			});	

			// --扩展功能-----------------------
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				// Posts code 10 with the position in arg1 and the entry in obj. Returning true
				// consumes the long press, so the ordinary click does not fire as well.
				@Override
				public boolean onLongClick(View v) {
					handler.obtainMessage(10, position, 0, message)
							.sendToTarget();
					return true;
				}
			});

			if (message.getHasVideo().intValue() == 1) {
				itemHolder.videoLayout.setVisibility(View.VISIBLE);
			} else {
				itemHolder.videoLayout.setVisibility(View.GONE);
			}

			// A null image URL hides the whole image frame rather than leaving the previous row's
			// picture.
			String dateImageUrl = message.getDateImage();
			if (dateImageUrl != null) {
				itemHolder.dateImage
				.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(dateImageUrl)));
				itemHolder.dateImageLayout.setVisibility(View.VISIBLE);
			} else {
				itemHolder.dateImageLayout.setVisibility(View.GONE);
			}

			// doWhat is set first because its measured width decides how much room the first theme
			// line gets.
			itemHolder.doWhatView.setText(message.getDoWhat());
			textWidth = measureText2(itemHolder.doWhatView, itemHolder.doWhatView
					.getText().toString());
			// Example: with screenWidth 1080, textWidth 120 and toPx(174) returning 522,
			// firstLineWidth is 1080 - 120 - 522 = 438. If toPx(166) returns 498, normalWidth is
			// 582.
			int firstLineWidth = (int) (screenWidth - textWidth - MyApplication.deviceInfo
					.toPx(174));
			int normalWidth = screenWidth - MyApplication.deviceInfo.toPx(166);

			itemHeight = MyApplication.deviceInfo.toPx(164);
			itemHolder.outRelative.getLayoutParams().height = itemHeight;

			String themeOneStr = message.getThemeOne();
			String themeTwoStr = message.getThemeTwo();
			// When themeOne is non-empty, it is appended to themeTwo after a tab, so the two
			// themes flow as one string across the lines.
			if (!TextUtils.isEmpty(themeOneStr)) {
				themeTwoStr = themeTwoStr + "\t" + themeOneStr;
			}

			Paint paint = itemHolder.themeOneView.getPaint();
			// breakText counts how many leading characters fit in the given width with this paint.
			// The string is cut there into the first line and the remainder.
			breakIndex = paint.breakText(themeTwoStr, true, firstLineWidth,
					null);
			String textOne = themeTwoStr.substring(0, breakIndex);
			String textTwo = themeTwoStr.substring(breakIndex, themeTwoStr.length());
			// Measures how much of the remainder fits one normal-width line. Example: 30
			// characters with 12 on the first line leaves 18; if all 18 fit, two lines suffice.
			breakIndex = paint
					.breakText(textTwo, true, normalWidth, null);

			// breakText never returns more than the text length, so these two branches cover every
			// case.
			if (breakIndex == textTwo.length()) {
				itemHolder.themeThreeLayout.setVisibility(View.GONE);

				textTwo = (String) textTwo.subSequence(0, breakIndex);
				itemHolder.themeTwoView.setMaxWidth(normalWidth);
				itemHolder.themeOneView.setMaxWidth(firstLineWidth);
				itemHolder.themeOneView.setText(textOne);
				itemHolder.themeTwoView.setText(textTwo);
			} else if (breakIndex < textTwo.length()) {
				// Overflow case: the third line is shown and receives everything past the second
				// line's break, truncated only by its maxWidth.
				itemHolder.themeThreeLayout.setVisibility(View.VISIBLE);

				// Re-breaks at normalWidth + extraWidth. Since extraWidth stays 0, this equals the
				// previous result.
				breakIndex = paint.breakText(textTwo, true, normalWidth
						+ extraWidth, null);
				String textThreeStr = (String) textTwo.subSequence(0, breakIndex);
				String textFourStr = (String) textTwo.subSequence(breakIndex,
						textTwo.length());
				itemHolder.themeTwoView.setMaxWidth(normalWidth + extraWidth);
				itemHolder.themeOneView.setMaxWidth(firstLineWidth);
				itemHolder.themeThreeView.setMaxWidth(normalWidth + extraWidth);
				itemHolder.themeOneView.setText(textOne);
				itemHolder.themeTwoView.setText(textThreeStr);
				itemHolder.themeThreeView.setText(textFourStr);
			}

			itemHolder.nickNameView.setText(message.getUser().getNickname());
			// Only auditStatus 1 shows the audit label.
			itemHolder.auditView.setVisibility(message.getAuditStatus()==1 ? View.VISIBLE : View.GONE);

			int ageNum = message.getUser().getAge();
			itemHolder.ageView.setText(String.valueOf(ageNum));
			// Sex 0 selects the woman background and icon; any other value selects the man assets.
			if (message.getUser().getSex() == 0) {
				itemHolder.sketchBg
				.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
				itemHolder.sexImage
				.setImageResource(R.drawable.icon_sex_woman);
			} else {
				itemHolder.sketchBg
				.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
				itemHolder.sexImage.setImageResource(R.drawable.icon_sex_man);
			}
			if (message.getUser().getVipLevel() > 0) {
				itemHolder.vipImage.setVisibility(View.VISIBLE);
				itemHolder.vipImage
				.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				itemHolder.vipImage.setVisibility(View.GONE);
			}
			String tag;
			
			if (message.getUser().getConstellationIndex() != null){
				// The constellation index is used directly as an index into optionLabelsB, so it
				// must be within that array's bounds.
				tag = MyApplication.optionLabelsB[message.getUser()
						.getConstellationIndex()];
				itemHolder.tagView.setText(tag);
				itemHolder.tagView.setVisibility(View.VISIBLE);
			}else{
				itemHolder.tagView.setVisibility(View.GONE);
			}
			
			// The time text is the date formatted with its weekday plus a suffix chosen by
			// timeType 1 to 5. Type 0 reformats the time with a second pattern instead.
			String date = DateUtils.formatWithWeekday(message.getTime(),StringDecoder.decode(""),null);
			if (message.getTimeType() == 1) {
				itemHolder.timeView.setText(date + StringDecoder.decode(""));
			} else if (message.getTimeType() == 2) {
				itemHolder.timeView.setText(date + StringDecoder.decode(""));
			} else if (message.getTimeType() == 3) {
				itemHolder.timeView.setText(date + StringDecoder.decode(""));
			} else if (message.getTimeType() == 4) {
				itemHolder.timeView.setText(date + StringDecoder.decode(""));
			} else if (message.getTimeType() == 5) {
				itemHolder.timeView.setText(date + StringDecoder.decode(""));
			} else if (message.getTimeType() == 0) {
				itemHolder.timeView.setText(DateUtils.formatWithWeekday(message.getTime(), StringDecoder.decode(""), StringDecoder.decode("")));
			}

			// A non-zero addressId styles the address and makes the message area open the theme
			// detail for that id. Otherwise the listener is cleared so a recycled row does not
			// keep a previous entry's link.
			if (message.getAddressId() != 0) { // 有主题详情
				itemHolder.addressView
				.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				itemHolder.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
				ThemeDetailClickListener clickListener = new ThemeDetailClickListener(
						message.getAddressId());
				itemHolder.msgLayout.setOnClickListener(clickListener);
			} else {
				itemHolder.addressView.setBackgroundResource(0);
				itemHolder.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
				itemHolder.msgLayout.setOnClickListener(null);
			}
			itemHolder.addressView.setText(message.getAddress());
			itemHolder.doWhatView.setText(message.getDoWhat());


			// Both branches set the gold label, bottom color and top background, so a recycled row
			// never keeps the other variant's styling.
			if (message.getGoldNum() == 0) {
				itemHolder.goldBg.setVisibility(View.GONE);
				itemHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
				itemHolder.outLayout
				.setBackgroundResource(R.drawable.appointment_top_bg);
			} else {
				// The gold amount is inserted into the date_goldNum format string as the text of
				// its long value.
				String goldNum = String.format(context.getResources()
						.getString(R.string.date_goldNum), "" + message.getGoldNum().longValue());
				itemHolder.goldNumView.setText(goldNum);
				itemHolder.goldBg.setVisibility(View.VISIBLE);
				itemHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
				itemHolder.outLayout
				.setBackgroundResource(R.drawable.appointment_top_gold_bg);
			}

			// A null or NaN distance shows as 0; otherwise the value is divided by 1000 before
			// CommonUtils formats it.
			Double distanceDouble = message.getUser().getDistance();
			String distanceStr = String.format(context.getResources()
					.getString(R.string.sponor_distance),
					(((distanceDouble != null) && !distanceDouble.isNaN()) ? CommonUtils
							.formatNumber(distanceDouble / 1000)
							: (Double) 0d));
			itemHolder.distanceView.setText(distanceStr);

			// Only iconType 5 shows the extra date icon.
			if (message.getUser().getIconType() == 5) {
				itemHolder.dateIcon.setVisibility(View.VISIBLE);
			} else {
				itemHolder.dateIcon.setVisibility(View.GONE);
			}
			
			itemHolder.browseView.setText(message.getBrowseCount() + "");
			int num = 10;
			// Counts above 10 show a fixed decoded label instead of the number; exactly 10 still
			// shows "10".
			if (message.getReplyCount() > num) {
				itemHolder.replyNumView.setText(StringDecoder.decode(""));
			} else {
				itemHolder.replyNumView.setText(message.getReplyCount() + "");
			}
			itemHolder.commentsView.setText(message.getCommentCount() + "");

			imageUrl =CommonUtils.normalizeProtocol(message.getUser().getHeadUrl());
			itemHolder.headImage.setImageURI(Uri.parse(imageUrl));
			
			// The tapped user's id is passed through Prefs rather than the Intent, so it has to be
			// saved before startActivity.
			itemHolder.headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Prefs.saveLong(StringDecoder.decode(""), message.getUser().getUserId());
					Intent it = new Intent(context,
							OthersHomeActivity.class);
					context.startActivity(it);
				}
			});

			// 首次查看
			boolean isFirstOpenDate = Prefs.getBoolean(StringDecoder.decode(""), true);
			// Posts code 1 on every bind of position 0 for as long as the first-open preference
			// stays true, so it can be sent more than once.
			if (isFirstOpenDate && position == 0) {
				handler.obtainMessage(1).sendToTarget();
			}
			
			break;
		case typeTheme:
			List<DateTheme> dateThemes = message.getThemes();
			
			// A null or empty theme list hides the row instead of showing an empty pager.
			if (dateThemes != null && dateThemes.size() > 0) {
				convertView.setVisibility(View.VISIBLE);
				// The height keeps a 672:312 aspect over the width minus toPx(20). Multiplying
				// before dividing keeps integer precision. Example: (1080 - 60) * 312 / 672 = 473.
				themeHolder.themeLayout.getLayoutParams().height = ((MyApplication.deviceInfo.screenWidth -
						 MyApplication.deviceInfo.toPx(20)) *
								312 / 672);
				// A fresh pager adapter is built on each bind and the pager is reset to its first
				// page, so a recycled row never shows another entry's page.
				DateThemePagerAdapter dateThemePagerAdapter = new DateThemePagerAdapter(context,
						handler, dateThemes);
				themeHolder.themePager.setAdapter(dateThemePagerAdapter);
				themeHolder.themePager.setCurrentItem(0);
				int dotCount = dateThemes.size();
				// Dots appear only when there are at least two themes. The page listener is
				// replaced each time so it refers to this row's new dot views.
				if (dotCount > 1) {
					themeHolder.dotsLayout.setVisibility(View.VISIBLE);
					List<ImageView> dots = createDots(dotCount,
							themeHolder.dotsLayout);
					themeHolder.themePager.setOnPageChangeListener(new DotPageChangeListener(
							dotCount, dots));
				} else {
					themeHolder.dotsLayout.setVisibility(View.GONE);
				}
			} else {
				convertView.setVisibility(View.GONE);
			}

			break;
		case typeAd:
			
			final Ad ad = message.getAd();
			if (ad != null) {
				convertView.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(ad.getImageUrl())) {
					adHolder.headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(ad.getImageUrl())));
				}
				
				if (!TextUtils.isEmpty(ad.getName())) {
					adHolder.nameView.setText(ad.getName());
				}
				
				if (!TextUtils.isEmpty(ad.getDescription())) {
					adHolder.descriptionView.setText(ad.getDescription());
				}
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.obtainMessage(37, ad).sendToTarget();
					}
				});
			} else {
				convertView.setVisibility(View.GONE);
			}
		
			break;
		}

		return convertView;
	}

	/**
	 * Builds one dot per theme with the first one focused. Existing children are removed first so
	 * recycled rows do not accumulate dots. The size comes from toPx(6), while the margins are 8
	 * raw pixels.
	 */
	private List<ImageView> createDots(int dotCount, LinearLayout dotsLayout) {
		List<ImageView> dots = new ArrayList<ImageView>();
		dotsLayout.removeAllViews();

		int dotSize = MyApplication.deviceInfo.toPx(6);
		for (int i = 0; i < dotCount; i++) {
			ImageView imageView = new ImageView(context);
			if (i == 0) {
				imageView.setImageResource(R.drawable.home_dot_focused);
			} else {
				imageView.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 0, 8, 0);
			lp.width = dotSize;
			lp.height = dotSize;
			imageView.setLayoutParams(lp);
			dotsLayout.addView(imageView);
			dots.add(imageView);
		}

		return dots;
	}

	/**
	 * Returns the pixel width of the string drawn with the view's current paint, which reflects
	 * the text size and typeface.
	 */
	public float measureText2(TextView textView, String textString) {
		return textView.getPaint().measureText(textString);
	}

	/**
	 * A null argument keeps the current list, but the adapter still notifies, which redraws the
	 * rows.
	 */
	public void setMessages(List<AppointmentMessage> messages) {
		if (messages != null)
			this.messages = messages;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing when index is past the end; otherwise every visible row is redrawn, not only
	 * the one at index.
	 */
	public void refreshAt(int index) {
		if (messages == null || messages.size() < index + 1) {
			return;
		}
		notifyDataSetChanged();
	}

	/**
	 * Cached child views of a normal row, filled once per inflated view and reused through the
	 * view's tag.
	 */
	public static class ItemHolder {
		public SimpleDraweeView headImage;
		public TextView tagView;
		public TextView nickNameView;
		private TextView auditView;
		public TextView themeOneView;
		public TextView themeTwoView;
		public TextView timeView;
		public TextView addressView;
		public TextView doWhatView;
		public TextView goldNumView, replyNumView;

		private ImageView sexImage;
		private TextView ageView;
		private ImageView vipImage;
		private TextView distanceView;
		private ImageView carImage;

		private TextView browseView;
		private TextView commentsView;

		private LinearLayout msgLayout;
		public LinearLayout outLayout;

		private RatingBar ratingBar;
		private RatingBar lowRatingBar;

		private LinearLayout sketchBg;
		private LinearLayout goldBg;

		private LinearLayout videoLayout;
		private RelativeLayout dateImageLayout;
		private SimpleDraweeView dateImage;
		public TextView contentView;
		public LinearLayout contentLayout;
		public RelativeLayout outRelative;
		public RelativeLayout bottomLayout;

		public TextView themeThreeView;
		public ImageView carThreeImage;
		public LinearLayout themeThreeLayout;

		private LinearLayout dateButtonLayout;
		private TextView dateButtonText;
		private ImageView dateIcon;
	}

	/**
	 * Cached views of a theme row: the frame whose height is set, the pager and the dot container.
	 */
	class ThemeHolder {
		private RelativeLayout themeLayout;
		private ViewPager themePager;
		private LinearLayout dotsLayout;

	}
	
	/**
	 * Cached views of an ad row. Empty ad fields leave their views untouched.
	 */
	class AdHolder {
		private SimpleDraweeView headImage;
		private TextView nameView;
		private TextView descriptionView;
	}
	
	/**
	 * Highlights the dot of the selected page. count must not exceed dots.size(), because every
	 * index below count is read.
	 */
	class DotPageChangeListener implements ViewPager.OnPageChangeListener {

		int count;
		List<ImageView> dots;

		public DotPageChangeListener(int count, List<ImageView> dots) {
			this.count = count;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selected) {
			// The selected dot is focused first; the loop then resets all the others, so exactly
			// one dot stays highlighted.
			dots.get(selected).setImageResource(R.drawable.home_dot_focused);
			for (int i = 0; i < count; i++) {
				if (i != selected) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}

	}

	/**
	 * Opens the theme detail screen for the id given at construction; getView passes the entry's
	 * addressId.
	 */
	class ThemeDetailClickListener implements View.OnClickListener {

		long dateId = 0;

		public ThemeDetailClickListener(long dateId) {
			this.dateId = dateId;
		}

		@Override
		public void onClick(View v) {
			// The id is sent as a string extra under a decoded key, made by concatenating the long
			// with an empty string.
			ActivityJumper.startActivityWithExtra(context,
					DateThemeDetailActivity.class, StringDecoder.decode(""), ""
							+ dateId);
		}

	}
}
