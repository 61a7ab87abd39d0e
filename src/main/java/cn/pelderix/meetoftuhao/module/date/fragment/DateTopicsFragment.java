/*
 * Shows a pull-to-refresh list of date themes, filled first from a local cache and then from page
 * 1 of a network request. Further pages load through a load-more listener that is attached only
 * while the last response reports more data. Tapping a theme reaches the handler, which tells the
 * host activity and opens either a single-theme screen or a detail screen. The host must be a
 * DateListActivity that also implements OnThemeSelectListener, and both are captured in onAttach.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter2;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 约会话题Fragment
 */
public class DateTopicsFragment extends BaseFragment {

	public RefreshListView listView;
	private View rootView;
	private DateListActivity activity;
	private TextView nullTextView;// 当列表结果为空时在界面中央显示该文字提示
	private DateThemeAdapter2 adapter;
	private CacheStore<ThemeList> themeCache;
	private OnThemeSelectListener callback;
	/**
	 * This handler is passed to DateThemeAdapter2, and message 666 carries the tapped DateTheme in
	 * msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				// Calls the host with -1 before opening the theme screen. The callback is set in
				// onAttach, so the handler needs the fragment to be attached.
				callback.onItemSelected(-1);
				
				DateTheme theme = (DateTheme) msg.obj;
				// The same theme id, converted to a string, goes under the same decoded key to one
				// of two activities, chosen by isSingleTheme().
				if(theme.isSingleTheme()){
					startActivityWithExtra(SingleThemeActivity.class, StringDecoder.decode(""), theme.getId() + "");
				}else{
					startActivityWithExtra(DateThemeDetailActivity.class,StringDecoder.decode(""), theme.getId() + "");
				}
				
				break;
			}
		}
	};

	/**
	 * 需要一个Int参数
	 */
	public static DateTopicsFragment newInstance(int arg) {
		Bundle b = new Bundle();
		b.putInt(StringDecoder.decode(""), arg);
		DateTopicsFragment fragment = new DateTopicsFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a DateListActivity fails here with a plain ClassCastException. A host
		// that lacks the listener fails on the next cast with a message that includes the
		// activity.
		this.activity = (DateListActivity) activity;
		try {
			callback = (OnThemeSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ StringDecoder.decode(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built and loaded only once and then reused, so loadData2 runs a single
		// time per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_topics_listview, container,
					false);
			initViews();
			loadData2();
		}
		// A View can have only one parent, so the cached root is removed from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 找到屏幕上的View，绑定点击事件
	 */
	private void initViews() {
		listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
		nullTextView = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
		nullTextView.setText(StringDecoder.decode(""));
		bindListView();
		// themeList already holds an empty ThemeList from its field initializer, so the adapter
		// starts with a non-null list.
		adapter = new DateThemeAdapter2(getActivity(), themeList.getThemes(),handler);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置下拉刷新
	 */
	private void bindListView() {
		listView.init();
		listView.setOnRefreshListener(refreshListener);
		// Depends on activity having been set in onAttach.
		listView.setOnMyScrollListener(activity.scrollListener);
		listView.setCanRefresh(true);
		// Load-more starts disabled and is turned on only by refreshThemes when a response reports
		// more pages.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	protected void loadData2() {
		themeCache = new CacheStore<ThemeList>();
		// Cached themes are shown right away. Page 1 is then requested with code 21, and its
		// result replaces them.
		themeList = themeCache.load(StringDecoder.decode(""));
		if (themeList != null) {
			adapter.setThemes(themeList.getThemes());
		}
		RequestBuilder.buildIntWithTokenRequest(1).execute(getSelf2(), 21,StringDecoder.decode(""));
	}

	/**
	 * 下拉刷新
	 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showError(StringDecoder.decode(""));
			listView.onLoadMoreComplete();
			// With a network connection, page 1 is requested again with code 21. Without one, the
			// refresh indicator is closed after 200 ms and a toast is shown.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				RequestBuilder.buildIntWithTokenRequest(1).execute(getSelf2(), 21,StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(
								StringDecoder.decode(""),
								StringDecoder.decode(""));
						listView.onRefreshComplete();
					}
				}, 200);
				showCenterToast(StringDecoder.decode(""));
			}
		}
	};

	/**
	 * 底部加载更多
	 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {
			showError(StringDecoder.decode(""));
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// Asks for the page number stored from the last response and answers with code 22,
				// which appends to the list.
				RequestBuilder.buildIntWithTokenRequest(
						themeList.getNextPage()).execute(
						getSelf2(), 22,StringDecoder.decode(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showCenterToast(StringDecoder.decode(""));
			}
		}
	};
	private ThemeList themeList = new ThemeList();

	@Override
	public void onResponse(ApiResponse response, int code) {
		super.onResponse(response, code);
		JSONObject json = response.getJson();

		switch (code) {
		case 21:
			// A status field of 0 means success. Otherwise the response's message text is shown as
			// a toast and the list stays as it was.
			if (0 == json.optInt(StringDecoder.decode(""))) {
				themeList = JsonParser.parseThemeList(response
						.getJson());
				nullTextView.setVisibility(themeList.getThemes().isEmpty() ? View.VISIBLE
						: View.GONE);
				refreshThemes();
				// Only first-page results are cached, so appended pages are not stored.
				CacheStore.save(StringDecoder.decode(""), themeList);
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		case 22:
			if (0 == json.optInt(StringDecoder.decode(""))) {
				ThemeList temp = JsonParser.parseThemeList(response
						.getJson());
				// Appends in place. For example, 10 themes plus a page of 8 gives 18, and hasMore
				// and nextPage are then taken from the newer page.
				themeList.getThemes().addAll(temp.getThemes());
				themeList.setHasMore(temp.hasMore());
				themeList.setNextPage(temp.getNextPage());
				appendThemes();
			} else {
				showToast(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int code) {
		super.onNetworkError(code);
		// Both indicators are closed because the failing request could have come from either
		// refresh or load-more.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	private void appendThemes() {
		adapter.setThemes(themeList.getThemes());
		listView.onLoadMoreComplete();
		// When more pages remain, the listener is attached again without changing setCanLoadMore.
		// Otherwise load-more is switched off.
		if (themeList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void refreshThemes() {
		adapter.setThemes(themeList.getThemes());
		listView.onRefreshComplete();

		// Load-more is enabled only when the first page says more exist, so a one-page result
		// shows no footer loader.
		if (themeList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	/**
	 * 约会话题Fragment 点击监听
	 */
	public interface OnThemeSelectListener {
		public void onItemSelected(int position);
	}


	@Override
	protected void loadData() {
		
	}

}
