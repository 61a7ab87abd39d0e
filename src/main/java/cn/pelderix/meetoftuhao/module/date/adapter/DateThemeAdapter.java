/*
 * Shows date-theme tiles whose height follows a fixed ratio of the screen width, with only the
 * first tile pushed down by a top margin. Each tile loads its image URL into a SimpleDraweeView,
 * shows the theme's number after a fixed prefix, and toggles new and hot badges. A tap sends
 * message 666 to the Handler with the position and the theme. Count and lookup use the themes
 * reference kept by this class, not the base class.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageListAdapter<DateTheme> {
	/**
	 * Same PageList passed to super; getCount and getView read directly from this reference.
	 */
	private PageList<DateTheme> themes;
	private Context context3;
	private Handler handler;
	private int itemHeight;
	private int topMargin;

	public DateThemeAdapter(Context context, PageList<DateTheme> themes,
			Handler handler, String listTag) {
		super(context, themes, listTag);
		context3 = context;
		this.themes = themes;
		this.handler = handler;
		int padding = dpToPx(context, 20);
		// The context must be an Activity, or this cast throws a ClassCastException.
		int width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth()
				- padding;
		// Integer math with a 300:710 ratio; for example, on a 1080 px screen at density 3 the
		// padding is 60 px, the width is 1020 px and itemHeight is 306000 / 710 = 430.
		itemHeight = width * 300 / 710;
		topMargin = dpToPx(context, 10);
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the DateTheme at that position.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DateTheme theme = themes.get(position);

		DateThemeHolder holder = null;
		if (convertView == null) {
			holder = new DateThemeHolder();
			convertView = LayoutInflater.from(context3).inflate(
					R.layout.yh_date_theme_items, null);
			holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.date_theme_bg_img);
			holder.maxText = (TextView) convertView
					.findViewById(R.id.date_theme_max_tx);
			holder.newImage = (ImageView) convertView
					.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView
					.findViewById(R.id.date_theme_hot_img);
			holder.minText = (TextView) convertView
					.findViewById(R.id.date_theme_min_tx);
			convertView.setTag(holder);
		} else {
			holder = (DateThemeHolder) convertView.getTag();
		}

		// New params are built on every bind, so a recycled view that was first in the list loses
		// its top margin when shown at another position.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			lp.topMargin = topMargin;
		}
		holder.itemLayout.setLayoutParams(lp);

        // The URL passes through normalizeProtocol before parsing, so Fresco receives a normalized
        // address.
        holder.image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(theme.getImageUrl())));
		holder.maxText.setVisibility(View.GONE);
		holder.minText.setText(StringDecoder.decode("") + theme.getNum());
		holder.newImage
				.setVisibility(theme.getIsNew() ? View.VISIBLE : View.GONE);
		holder.hotImage
				.setVisibility(theme.getIsHot() ? View.VISIBLE : View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// arg1 is 0, arg2 is the position and obj is the theme, the reverse of the other
				// adapters, which put the position in arg1.
				handler.obtainMessage(666, 0, position, theme)
						.sendToTarget();

			}
		});
		return convertView;
	}

	@Override
	public String getItemKey(DateTheme t) {
		// The theme id as a string identifies each item within the cache.
		return t.getId()+"";
	}

	@Override
	public String getCacheKeyPrefix() {
		return getPageList().key;
	}

	@Override
	public String getListName() {
		return StringDecoder.decode("");
	}
	/**
     * 根据手机的分辨率,将dp转化为px
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; for example, 20 dp
        // at density 2.625 is 52.5 + 0.5 = 53 px.
        return (int) (dp * scale + 0.5f);
    }

	class DateThemeHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView image;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
	}
}
