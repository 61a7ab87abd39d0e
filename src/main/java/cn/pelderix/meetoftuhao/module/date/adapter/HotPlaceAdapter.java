/*
 * Binds hot-place cards: the poster's avatar, name, sex badge, age and city; the place image,
 * title and description; up to three visitor avatars with a coloured count; and a "want to go"
 * toggle icon. The cover image height is computed once in the constructor from the shared device
 * info. Taps on the visitor strip, the want-to-go area and the whole card each send a different
 * Handler message (13, 14 and 11). Views are cached in a holder stored in the row tag, so every
 * branch resets the visibility it depends on.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.util.Logger;

public class HotPlaceAdapter extends PageListAdapter<HotPlace> {

	private Handler handler;
	private Context context4;
	private PageList<HotPlace> hotplace;
	private int itemImageHeight;
	private ScreenInfo config;

	public HotPlaceAdapter(Context context, PageList<HotPlace> hotplace,
			Handler handler, String listTag) {
		super(context, hotplace, listTag);
		this.context4 = context;
		this.hotplace = hotplace;
		this.handler = handler;
		// Screen metrics come from the application-wide deviceInfo, not from the passed context.
		config = MyApplication.deviceInfo;
		int iconWidth = config.screenWidth - config.dpToPx(12*2);
		// Keeps a 312:672 aspect ratio for the image width minus 12 dp on each side; for example,
		// if 24 dp comes to 72 px on a 1080 px screen, the width is 1008 px and the height is 1008
		// * 312 / 672 = 468.
		itemImageHeight = iconWidth * 312 / 672;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HotPlaceHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.yh_date_single_theme_item, null);
			holder = new HotPlaceHolder();
			holder.headImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_single_theme_item_head_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_name_tx);
			holder.sexLayout = (RelativeLayout) convertView
					.findViewById(R.id.yh_single_theme_item_sex_rl);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.yh_single_theme_item_sex_img);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_age_tx);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_city_tx);
			holder.titleImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.yh_single_theme_item_title_img_rl);
			holder.titleImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_single_theme_item_title_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_title_tx);
			holder.descText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_title_desc_tx);
			holder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.yh_single_theme_item_bottom_rl);
			holder.togoLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_single_theme_item_togo_main_ly);
			holder.togoFirstImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_single_theme_item_togo_first_img);
			holder.togoSecondImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_single_theme_item_togo_second_img);
			holder.togoThirdImage = (SimpleDraweeView) convertView
					.findViewById(R.id.yh_single_theme_item_togo_three_img);
			holder.togoNumText = (TextView) convertView
					.findViewById(R.id.yh_single_theme_item_togo_num_tx);
			holder.togoClickLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_single_theme_item_togo_ly);
			holder.togoImage = (ImageView) convertView
					.findViewById(R.id.yh_single_theme_item_togo_img);
			convertView.setTag(holder);
		} else {
			holder = (HotPlaceHolder) convertView.getTag();
		}

		final HotPlace place = getPageItem(position);
		// Every card needs a user; a place without one would fail at the avatar call below.
		User user = place.getUser();

		ViewGroup.LayoutParams lpImage = holder.titleImageLayout
				.getLayoutParams();
		// Adjusts the height on the image container's existing layout params.
		lpImage.height = itemImageHeight;

        holder.headImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(user.getAvatar())));
        holder.titleImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(place.getImageUrl())));

		holder.nameText.setText(user.getNickname());
		// Sex 0 selects the woman drawables; any other value selects the man drawables.
		if (user.getSex() == 0) {
			holder.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sexLayout
					.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		holder.ageText.setText(user.getAge() + "");
		holder.cityText.setText(place.getCity());

		holder.titleText.setText(place.getTitle());
		holder.descText.setText(place.getDescription());

		// 去过
		int togoCount = place.getVisitors().size();
		// With no visitors the whole strip is hidden. With 1 or 2, only that many avatars are
		// filled and shown. With 3 or more, only the first three are shown, even if the list is
		// longer.
		if (togoCount > 0) {
			if (3 > togoCount) {
				if (1 == togoCount) {
					holder.togoFirstImage.setImageURI(Uri
							.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(0))
													.getAvatar())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.GONE);
					holder.togoThirdImage.setVisibility(View.GONE);
				} else if (2 == togoCount) {
					holder.togoFirstImage.setImageURI(Uri
							.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(0))
													.getAvatar())));
					holder.togoSecondImage.setImageURI(Uri
							.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(1))
													.getAvatar())));
					holder.togoFirstImage.setVisibility(View.VISIBLE);
					holder.togoSecondImage.setVisibility(View.VISIBLE);
					holder.togoThirdImage.setVisibility(View.GONE);
				}
			} else {
				holder.togoFirstImage.setVisibility(View.VISIBLE);
				holder.togoSecondImage.setVisibility(View.VISIBLE);
				holder.togoThirdImage.setVisibility(View.VISIBLE);
				holder.togoFirstImage.setImageURI(Uri
						.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(0)).getAvatar())));
				holder.togoSecondImage.setImageURI(Uri
						.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(1))
												.getAvatar())));
				holder.togoThirdImage.setImageURI(Uri
						.parse(CommonUtils.normalizeProtocol(((User) place.getVisitors().get(2))
												.getAvatar())));
			}
			// Three colour ranges: the first character, then index 1 up to three characters before
			// the end, then the last three characters. For a 6-character text that gives [0,1),
			// [1,3) and [3,6). The text must have at least four characters for the middle range to
			// be valid.
			SpannableString sp = new SpannableString(StringDecoder.decode("") + place.getVisitorCount() + StringDecoder.decode(""));
			sp.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
					0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(context4.getResources().getColor(
					R.color.subject_color)), 1, sp.length() - 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
					sp.length() - 3, sp.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.togoNumText.setText(sp);
			holder.togoLayout.setVisibility(View.VISIBLE);
			holder.togoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Visitor strip tap: message 13 with the place as obj.
					handler.obtainMessage(13, place).sendToTarget();
				}
			});
		} else {
			holder.togoLayout.setVisibility(View.GONE);
		}

		// 想去
		if (place.isWanted()) {
			holder.togoImage.setImageResource(R.drawable.icon_want_go_selct);
		} else {
			holder.togoImage.setImageResource(R.drawable.icon_want_go_unselct);
		}
		holder.togoClickLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				// Message 14 carries the position in arg1 so the receiver can find and refresh
				// this row.
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), place.getId() + "");
				// The card tap sends the place id as a string, not the HotPlace object, with the
				// position in arg1.
				handler.obtainMessage(11, position, 0, place.getId() + "")
				.sendToTarget();
			}
		});
		
		return convertView;
	}

	class HotPlaceHolder {
		SimpleDraweeView headImage;
		TextView nameText;
		ImageView sexImage;
		TextView ageText;
		RelativeLayout sexLayout;
		TextView cityText;
		RelativeLayout titleImageLayout;
		SimpleDraweeView titleImage;
		TextView titleText;
		TextView descText;
		LinearLayout togoLayout;
		TextView togoNumText;
		SimpleDraweeView togoFirstImage;
		SimpleDraweeView togoSecondImage;
		SimpleDraweeView togoThirdImage;
		RelativeLayout bottomLayout;

		LinearLayout togoClickLayout;
		ImageView togoImage;

	}

	@Override
	public String getItemKey(HotPlace t) {
		// The place id as a string identifies the item for caching.
		return t.getId()+"";
	}

	@Override
	public String getCacheKeyPrefix() {
		// Parsing to int and back normalizes the key, so "007" becomes "7"; a key that is not an
		// integer throws a NumberFormatException.
		return Integer.parseInt(getPageList().key)+"";
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}
}
