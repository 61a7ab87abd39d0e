/*
 * Builds theme carousel pages for a ViewPager. Each position inflates a fresh image view, loads
 * the theme's image and wires a click that posts message 34 with that theme to the given Handler.
 * The inflated view itself is the page key, so isViewFromObject compares identity and destroyItem
 * only removes the view.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表中的主题轮播：每页一张主题图，点击发 34（obj 为主题）
 */
public class DateThemePagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public DateThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		// The list is kept as given with no null guard, so a null list makes getCount throw.
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		SimpleDraweeView image = (SimpleDraweeView) LayoutInflater.from(context)
				.inflate(R.layout.yh_date_theme_pager_item, container, false);
		// Pages are inflated anew each time, so a theme without an image URL simply shows no
		// loaded image.
		if (theme.getImageUrl() != null) {
			image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(theme.getImageUrl())));
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		// instantiateItem has to add the view to the container itself; the pager only keeps the
		// returned key.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
