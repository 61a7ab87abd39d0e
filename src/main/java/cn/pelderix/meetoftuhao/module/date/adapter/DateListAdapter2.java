/*
 * Renders each appointment row with a holder cached in the row view's tag, so inflation and view
 * lookups happen only for new rows. The item's getIndex value (0, 2 or 3) picks the background,
 * the status icon map, the status block's top margin and the action button. Every click is turned
 * into a message on the constructor's Handler, carrying the AppointmentInfo as obj. The time text,
 * address styling and theme text are then filled the same way for all rows. Because views are
 * recycled, each branch has to set every property it relies on, or a reused row keeps values from
 * its previous item.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends PageListAdapter<AppointmentInfo> {

	private LayoutInflater inflater;

	private Handler handler;

	/**
	 * Display width in pixels, read once in the constructor and used only to cap the theme text
	 * width.
	 */
	int screenWidth;

	private Context context2;

	public DateListAdapter2(Handler handler, Context context,
			PageList<AppointmentInfo> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context2 = context;
		inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) ContextCompat.getSystemService(context,
				WindowManager.class);
		// Captured once; nothing updates it later, so a display size change after construction is
		// not reflected here.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DateListHolder holder = null;
		// A null convertView means a new row: inflate it, look up all child views once, and store
		// the holder as the tag so recycled rows can skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_createdatelist_item,
					null);
			holder = new DateListHolder();
			holder.outerLayout = (RelativeLayout) convertView
					.findViewById(R.id.createDateList_item_outer_rl);

			holder.dateStatusLayout = (LinearLayout) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			holder.dateStatusImage = (ImageView) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_img);
			holder.dateStatusText = (TextView) convertView
					.findViewById(R.id.yh_createDateList_item_date_status_tx);

			holder.themeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_theme_tx);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_time_tx);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.createDateList_item_address_tx);
			holder.buttonText = (TextView) convertView
					.findViewById(R.id.createDateList_item_btn_Tx);
			holder.buttonLayout = (RelativeLayout) convertView
					.findViewById(R.id.createDateList_item_btn_rl);
			holder.msgText = (TextView) convertView
					.findViewById(R.id.createDateList_item_msg_Tx);
			convertView.setTag(holder);
		} else {
			holder = (DateListHolder) convertView.getTag();
		}
		// Resets the status colour on every bind, because a recycled row may still carry the
		// yellow from a state-1 item or the parsed colour from an index-3 item.
		holder.dateStatusText.setTextColor(context2.getResources().getColor(
				R.color.subject_color));
		// Index 0 branch: alternate category icons, a 20 dp top margin, and a status text that
		// depends on the appointment state.
		if (getPageItem(position).getIndex() == 0) {
			holder.outerLayout.setBackgroundColor(Color
					.parseColor(StringDecoder.decode("")));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The left margin is 13 dp for every index; only the top margin varies, with 20 dp
			// here, 34 dp for index 2 and 48 dp for index 3.
			lp.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.dateStatusLayout.setLayoutParams(lp);
			// Looks up the icon by category id; if the map has no entry for that id, intValue()
			// throws a NullPointerException.
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(
					getPageItem(position).getAppointment().getCategoryId()).intValue());
			// State 1 gets its own text and the default_yellow colour; any other state keeps the
			// subject_color set above.
			if (getPageItem(position).getAppointment().getState() == 1) {
				holder.dateStatusText.setText(StringDecoder.decode(""));
				holder.dateStatusText.setTextColor(context2.getResources()
						.getColor(R.color.default_yellow));
			} else {
				holder.dateStatusText.setText(StringDecoder.decode(""));
			}
			// Hidden first so the message badge appears only when the status check below passes.
			holder.msgText.setVisibility(View.GONE);
			// A positive status is shown as a plain number, so status 3 shows "3", and it also
			// reveals the button; zero or negative hides both the badge and the button.
			if (getPageItem(position).getStatus() > 0) {
				holder.msgText.setVisibility(View.VISIBLE);
				holder.msgText.setText(getPageItem(position).getStatus() + "");
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringDecoder.decode(""));
				holder.buttonText.setTextColor(Color
						.parseColor(StringDecoder.decode("")));
				holder.buttonText
						.setBackgroundResource(R.drawable.initiate_list_button_sure);
				holder.buttonLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Sends message 33 with the row's item as obj; the Handler's owner
								// decides what it does.
								handler.obtainMessage(
										33,
										getPageItem(position)).sendToTarget();
							}
						});
			} else {
				holder.buttonLayout.setVisibility(View.GONE);
				holder.msgText.setVisibility(View.GONE);
			}
			holder.outerLayout
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							handler.obtainMessage(
									37,
									getPageItem(position)).sendToTarget();
							return true;
						}
					});
		} else if (getPageItem(position).getIndex() == 2) {
			// Index 2 branch: pressed category icons, a 34 dp top margin, and no message badge.
			holder.outerLayout.setBackgroundColor(Color
					.parseColor(StringDecoder.decode("")));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.dateStatusLayout.setLayoutParams(lp);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(
					getPageItem(position).getAppointment().getCategoryId()).intValue());
			holder.dateStatusText.setText(StringDecoder.decode(""));
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.msgText.setVisibility(View.GONE);
			// An amount of exactly 1 hides the button; any other amount shows it, and a click
			// sends message 51 with the item.
			if (getPageItem(position).getAmount() == 1) {
				holder.buttonLayout.setVisibility(View.GONE);
			} else {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(StringDecoder.decode(""));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
				holder.buttonLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								handler.obtainMessage(
										51,
										getPageItem(position)).sendToTarget();
							}
						});
			}

		} else if (getPageItem(position).getIndex() == 3) {
			// Index 3 branch: pressed icons, a 48 dp top margin, and an always-visible button.
			holder.outerLayout
					.setBackgroundColor(Color
							.parseColor(StringDecoder.decode("")));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(MyApplication.deviceInfo.dpToPx(13),
					MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.dateStatusLayout.setLayoutParams(lp);
			holder.dateStatusImage.setImageResource(MyApplication.categoryIconsPressed.get(
					getPageItem(position).getAppointment().getCategoryId()).intValue());
			holder.dateStatusText.setTextColor(Color
					.parseColor(StringDecoder.decode("")));
			holder.dateStatusText.setText(StringDecoder.decode(""));
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.buttonText.setText(StringDecoder.decode(""));
			holder.buttonText.setTextColor(context2.getResources().getColor(
					R.color.subject_color));
			holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
			holder.buttonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
					// Unlike the other messages, this one also passes the row position as arg1
					// (arg2 is 0), so the receiver knows which row was tapped.
					handler.obtainMessage(
							52,
							position, 0, getPageItem(position))
							.sendToTarget();
				}
			});
			holder.msgText.setVisibility(View.GONE);
		}

		// Formatted once and reused as the prefix for time types 1 to 5. Any value outside 0 to 5
		// leaves timeText untouched, so a recycled row would keep its old text.
		String timestamp = DateUtils.formatWithWeekday(getPageItem(position).getAppointment().getDateTime(),
                    StringDecoder.decode(""), null);
		if (getPageItem(position).getAppointment().getTimeType() == 1) {
			holder.timeText
					.setText(timestamp + StringDecoder.decode(""));
		} else if (getPageItem(position).getAppointment().getTimeType() == 2) {
			holder.timeText
					.setText(timestamp + StringDecoder.decode(""));
		} else if (getPageItem(position).getAppointment().getTimeType() == 3) {
			holder.timeText
					.setText(timestamp + StringDecoder.decode(""));
		} else if (getPageItem(position).getAppointment().getTimeType() == 4) {
			holder.timeText
					.setText(timestamp + StringDecoder.decode(""));
		} else if (getPageItem(position).getAppointment().getTimeType() == 5) {
			holder.timeText
					.setText(timestamp + StringDecoder.decode(""));		
		} else if (getPageItem(position).getAppointment().getTimeType() == 0) {
			// Type 0 skips the shared timestamp and formats the date again with a second pattern
			// argument instead of null.
			holder.timeText.setText(DateUtils.formatWithWeekday(getPageItem(
					position).getAppointment().getDateTime(), StringDecoder.decode(""),
					StringDecoder.decode("")));
		}
		// A non-zero placeId gets the address background drawable; zero clears it.
		if (getPageItem(position).getAppointment().getPlaceId() != 0) {
			holder.addressText
					.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		} else {
			// Resource 0 removes any background a recycled row had from an item that had a place.
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		}
		holder.addressText.setText(getPageItem(position).getAppointment().getAddress());
		
		holder.themeText.setText(getPageItem(position).getAppointment().getTheme());
		// Leaves 195 dp of the screen width for the other views; for example, if 195 dp comes to
		// 585 px on a 1080 px screen, the theme text can be at most 495 px wide.
		holder.themeText
				.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));
		// A tap on any row, whatever its index, sends message 36 with the item.
		holder.outerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.obtainMessage(36,
						getPageItem(position)).sendToTarget();
			}
		});
		// Only index 0 and 3 rows react, sending message 50 and returning true to consume the long
		// press; other rows return false so the event is not consumed.
		holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (getPageItem(position).getIndex() == 0
						|| getPageItem(position).getIndex() == 3) {
					handler.obtainMessage(50,
							getPageItem(position)).sendToTarget();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so getView does not have to call findViewById on every bind.
	 */
	public class DateListHolder {
		RelativeLayout outerLayout;
		LinearLayout dateStatusLayout;
		ImageView dateStatusImage;
		TextView dateStatusText;
		TextView themeText;
		TextView timeText;
		TextView addressText;
		RelativeLayout buttonLayout;
		TextView buttonText;
		TextView msgText;

	}

	@Override
	public String getItemKey(AppointmentInfo t) {
		return null;
	}

	@Override
	public String getCacheKeyPrefix() {
		// Cache entries for this list are grouped under the page list's key.
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}
}
