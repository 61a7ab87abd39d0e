/*
 * Feeds a list of date themes, one row per theme showing its image, title and new/hot badges at a
 * fixed aspect ratio. The constructor works out row height and the first row's top margin once
 * from the device screen. getView reuses rows through ViewHolder and gives each row a click that
 * posts a Message to the caller's Handler, so the Handler's owner decides what a tap does.
 * setThemes swaps the backing list and asks the list view to redraw.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会分类
 */
public class DateThemeAdapter2 extends BaseAdapter {
	private Context context;
	private List<DateTheme> themes;
	private ScreenInfo screen;
	private int itemHeight;
	private int topMargin;
	private Handler handler;

	public DateThemeAdapter2(Context context, List<DateTheme> themes,
			Handler handler) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.themes = themes == null ? new ArrayList<DateTheme>() : themes;
		this.handler = handler;

		// Multiplying before dividing keeps integer precision: on a 1080 px wide screen where
		// dpToPx(20) is 60, the height is (1080-60)*300/710 = 306000/710 = 430 px.
		screen = MyApplication.deviceInfo;
		// 按 710:300 的宽高比计算条目高度
		itemHeight = (screen.screenWidth - screen.dpToPx(20)) * 300
				/ 710;
		// Applied only to the first row, so the list starts 10dp below its top edge.
		topMargin = screen.dpToPx(10);
	}

	public int getCount() {
		return themes.size();
	}

	/**
	 * Returns the index rather than the DateTheme; code that needs the theme gets it from the
	 * click Message.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		// Final so the click listener created below captures this bind's theme.
		final DateTheme theme = themes.get(position);
		if (cv == null) {
			vh = new ViewHolder();
			LayoutInflater inflat = LayoutInflater.from(context);
			cv = inflat.inflate(R.layout.yh_date_theme_items, null);
			vh.itemLayout = (RelativeLayout) cv
					.findViewById(R.id.date_theme_item_rl);
			vh.image = (SimpleDraweeView) cv
					.findViewById(R.id.date_theme_bg_img);
			vh.maxText = (TextView) cv.findViewById(R.id.date_theme_max_tx);
			vh.newImage = (ImageView) cv.findViewById(R.id.date_theme_new_img);
			vh.hotImage = (ImageView) cv.findViewById(R.id.date_theme_hot_img);
			vh.minText = (TextView) cv.findViewById(R.id.date_theme_min_tx);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}

		// New params are built on every bind because a recycled view may still carry the first
		// row's top margin; a fresh object without it resets other rows to zero margin.
		LayoutParams layParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			layParams.topMargin = topMargin;
		}
		vh.itemLayout.setLayoutParams(layParams);

		vh.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(theme
				.getImageUrl())));
		// The larger title view is hidden on every row; only minText shows the title.
		vh.maxText.setVisibility(View.GONE);
		vh.minText.setText(StringDecoder.decode("") + theme.getTitle());
		vh.newImage.setVisibility(theme.getIsNew() ? View.VISIBLE
				: View.GONE);
		vh.hotImage.setVisibility(theme.getIsHot() ? View.VISIBLE
				: View.GONE);
		// A new listener replaces the old one each time a recycled row is bound, so the message
		// always carries the row's current position and theme.
		cv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 把点击的位置和主题交给 handler 处理
				Message msg = handler.obtainMessage(666, 0,
						position, theme);
				// The Message has what 666, arg1 0, arg2 the row position and obj the DateTheme;
				// sendToTarget hands it to the Handler's own thread.
				msg.sendToTarget();
			}
		});
		return cv;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView image;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
	}

	/**
	 * A null argument keeps the current list, but the adapter still notifies the view.
	 */
	public void setThemes(List<DateTheme> themes) {
		if (themes != null) {
			this.themes = themes;
		}
		this.notifyDataSetChanged();
	}
}
