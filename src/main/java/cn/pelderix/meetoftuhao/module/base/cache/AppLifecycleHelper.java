/*
 * Static hooks for app start, exit, login and profile changes, plus a cached home page. The cache
 * holds one registered HomeView. When that view is a Fragment, attachFragment puts it back into
 * the home container and marks it active. Exit and login clear it, and login and profile changes
 * set a preference flag through Prefs.
 */
package cn.pelderix.meetoftuhao.module.base.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.Prefs;

/**
 * 应用生命周期：应用启动与退出、登录、资料变更，以及首页的缓存页面
 * （用户接受了图片模式的广告后，首页保留那一页，再回到首页时放回原处）
 */
public class AppLifecycleHelper {

	/**
	 * Process-wide state, shared by every caller and cleared only by onAppExit or onLogin.
	 */
	private static HomeView homeView;
	private static boolean active;

	public static void onAttachBaseContext(Context base) {
	}

	public static void onAppCreate(Application application) {
	}

	/**
	 * Drops the cached page and the active mark, so the next home page is built fresh.
	 */
	public static void onAppExit() {
		homeView = null;
		active = false;
	}

	/** 推送通知只给已登录的用户 */
	public static boolean canShowNotification() {
		return MyApplication.currentUser != null;
	}

	/** 换了用户：丢掉缓存的首页，首页回来时刷新 */
	public static void onLogin() {
		// Clears the cache first so the new user never sees the previous user's page.
		onAppExit();
		Prefs.putBoolean(StringDecoder.decode(""), true);
	}

	/** 资料变了：首页回来时刷新 */
	public static void notifyUserInfoChanged() {
		Prefs.putBoolean(StringDecoder.decode(""), true);
	}

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	/** 图片模式的广告：点开后在首页显示广告图 */
	public static boolean isImageMode(int openMode) {
		// Only open mode 1 counts as image mode; every other value is false.
		return openMode == 1;
	}

	/** 记下显示着广告的首页，首页重建时放回这一页 */
	public static void register(Context context, HomeView view) {
		// Only the latest view is kept; a second call replaces the first.
		homeView = view;
	}

	/**
	 * True only when a registered view exists and it is a Fragment; it guards the cast in
	 * attachFragment.
	 */
	public static boolean isEnabled() {
		return homeView instanceof Fragment;
	}

	/**
	 * Call only after isEnabled is true: otherwise the cast fails, or a null fragment is passed to
	 * replace.
	 */
	public static void attachFragment(FragmentTransaction transaction) {
		transaction.replace(R.id.yh_base_home_fragment, (Fragment) homeView).commit();
		active = true;
	}

	public static boolean isActive() {
		return active;
	}
}
