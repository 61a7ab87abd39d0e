/*
 * Home page contract for loading an ad image into a given view.
 */
package cn.pelderix.meetoftuhao.module.base.cache;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页：加载广告图片
 */
public interface HomeView {
	void loadAdImage(SimpleDraweeView adView, Uri uri);
}
