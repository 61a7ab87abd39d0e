/*
 * ViewPager adapter for the home-page ad banner, with one image page per Ad. A tap sends that Ad
 * to the caller's Handler as message 33. Each page is created when the pager asks for it and
 * removed when the pager drops it.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页广告轮播：每页一张广告图，点击时把广告发给 handler（消息 33）
 */
public class AdPagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<Ad> ads;

	public AdPagerAdapter(Context context, Handler handler, List<Ad> ads) {
		this.context = context;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is read live, so the pager needs
		// notifyDataSetChanged after the list changes.
		return ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built for every page; pages are not recycled.
		final Ad ad = ads.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		// The ad's image address passes through normalizeProtocol before it is parsed into a Uri.
		image.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(ad.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message what 33, with the Ad as obj; the handler's owner decides what a tap
				// does.
				handler.obtainMessage(33, ad).sendToTarget();
			}
		});
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}
}
