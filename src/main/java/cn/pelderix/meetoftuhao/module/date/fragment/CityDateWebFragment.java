/*
 * Hosts a WebView that opens a page built from the current user's id and avatar value, then
 * decides for each link whether to send it out as an Intent or let the WebView load it. Below API
 * 19 images start disabled and are turned on when a page finishes. The Back key walks the WebView
 * history first, and on destroy the WebView is hidden and destroyed later on the UI thread.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CityDateWebFragment extends BaseFragment {

	private WebView webView;

	/**
	 * The argument is ignored, and each call returns a new fragment with no arguments.
	 */
	public static CityDateWebFragment newInstance(int arg) {
		return new CityDateWebFragment();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
		webView = (WebView) v.findViewById(R.id.fragment_vip_city_date_wb);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(false); // 不显示放大缩小控件
		settings.setUseWideViewPort(true); // 可任意比例缩放
		settings.setLoadWithOverviewMode(true); // setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setAppCacheEnabled(true);
		// Below API 19 images stay off during loading, and CityWebViewClient.onPageFinished
		// switches them on once the page is done.
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		// Joins a decoded prefix, the user id, a decoded separator, and the avatar value after
		// stripTrailingSlash has trimmed it.
		String url = StringDecoder.decode("");
		url += MyApplication.getCurrentUserId();
		url += StringDecoder.decode("");
		url += stripTrailingSlash(MyApplication.getUserAvatar());
		
		webView.loadUrl(url);
		webView.setWebViewClient(new CityWebViewClient());
		
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isActionConsumed = false;
				// Consumes only the key-down of Back, and only while history exists. Returning
				// false otherwise lets the host handle Back as usual.
				if(event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()){
					webView.goBack();
					isActionConsumed = true;
				}
				return isActionConsumed;
			}
		});
		return v;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// Destruction waits for the zoom-controls timeout. If the fragment is detached when
			// the timer fires, getActivity() is null and destroy is skipped.
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringDecoder.decode("") + timeout);

			Timer timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.destroy();
							}
						});
					}
				}

			};

			timer.schedule(task, timeout);

		}
		super.onDestroy();
	}

	private String stripTrailingSlash(String str) {
		// Null or empty input comes back unchanged, and a matching suffix loses exactly one
		// character.
		if (!TextUtils.isEmpty(str) && str.endsWith(StringDecoder.decode(""))) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	private class CityWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = true;
			// Links with this prefix go out as an Intent and are reported as handled, even when no
			// activity accepts them.
			if (url.startsWith(StringDecoder.decode(""))) {
				Intent intent = new Intent();
				intent.setAction(StringDecoder.decode(""));
				intent.setData(Uri.parse(url));
				try {
					getActivity().startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
			} else {
				if (isExternalUrl(url)) {
					try {
						// With the component cleared, the Intent resolves by its action, data and
						// categories. Success returns true, and any exception falls through to the
						// WebViewClient default.
						Intent intent = Intent.parseUri(url, 1);
						intent.addCategory(StringDecoder.decode(""));
						intent.setComponent(null);
						startActivity(intent);
						return result;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}
	
	public boolean isExternalUrl(String url) {
		// Because && binds tighter than ||, the API check only guards the last group. The result
		// is true if either of the first two substrings is present, or, above API 23, if the third
		// is present with either of the last two.
		return url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")) || Build.VERSION.SDK_INT > 23
				&& url.contains(StringDecoder.decode("")) && (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")));
	}
	
}
