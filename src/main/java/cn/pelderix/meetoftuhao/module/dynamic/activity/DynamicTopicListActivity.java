/*
 * Shows a pull-to-refresh list of topics. A cached TopicList is shown first and page 1 is then
 * requested. onResponse routes replies by request type: 10 is a refresh that replaces the list and
 * caches it, and 11 is a load-more that appends to it. Load-more is switched on only after a reply
 * reports more pages, and the page number kept in topicList is what the next load-more request
 * sends. Tapping a topic reaches the Handler from the adapter, which saves the topic's id and name
 * to Prefs and opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.base.view.TitleBarView;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicTopicAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import frame.net.model.ApiResponse;
import frame.util.CacheStore;
import frame.util.Prefs;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 话题列表Activity
 * 
 */
public class DynamicTopicListActivity extends BaseActivity {

	private RefreshListView listView;
	private TextView emptyText;
	private DynamicTopicAdapter adapter;
	/**
	 * List backing the adapter; it is replaced on each refresh and cache read, and extended in
	 * place on load-more.
	 */
	private TopicList topicList;
	private CacheStore<TopicList> topicCache;
	/**
	 * Set true in onCreate and never cleared here, so loadCachedTopics requests page 1 after
	 * showing the cache.
	 */
	private boolean firstLoad;
    private Topic topic;
	
	/**
	 * Receives messages from DynamicTopicAdapter, which is given this handler; what 100 carries
	 * the tapped Topic in obj.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				topic = (Topic) msg.obj;
				// The id and name are written to Prefs before startActivity2, so they are already
				// stored when the topic screen starts.
				Prefs.putLong(StringDecoder.decode(""), topic.getId());
				Prefs.putString(StringDecoder.decode(""), topic.getName());
				startActivity2(DynamicTopicActivity.class);
				break;

			default:
				break;
			}
		}
		
	};
	
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_topics_listview);
		// Created before initViews because the adapter is built from this list's topics.
		topicList = new TopicList();

		initTitleBar();
		initViews();
		firstLoad = true;
		// Must run after initViews, because it pushes cached topics into the adapter created
		// there.
		loadCachedTopics();
	}

	private void initTitleBar() {
		titleBar = new TitleBarView(this,findViewById(R.id.yh_dynamic_topics_list_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back,StringDecoder.decode(""));
		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.yh_dynamic_topics_list_lv);
		emptyText = (TextView) findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		emptyText.setText(StringDecoder.decode(""));
		initListView();
		adapter = new DynamicTopicAdapter(this, topicList.getTopics(), handler);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		listView.reset();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		// Load-more stays off, with no listener, until a refresh reply says more pages exist.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void loadCachedTopics() {
		topicCache = new CacheStore<TopicList>();
		// Replaces topicList with the cached value, which may be null when nothing was cached; the
		// adapter gets data only when a value is found.
		topicList = topicCache.get(StringDecoder.decode(""));
		if (topicList != null) {
			adapter.setData(topicList.getTopics());
		}
		if (firstLoad) {
			// Requests page 1 as type 10, so the reply takes the refresh path in onResponse.
			RequestBuilder.buildIntRequest(1).send(getSelf(), 10, StringDecoder.decode(""));
		}
	}

	@Override
	public void onResponse(ApiResponse apiResponse, int type) {
		super.onResponse(apiResponse, type);
		JSONObject json = apiResponse.getJson();
		switch (type) {
		// 刷新
		case 10:
			// A status of 0 in the reply marks success; any other value ends the refresh animation
			// and toasts the message from the reply.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				topicList = JsonParser.parseTopicList(apiResponse.getJson());
				dismissLoadingDialog();
				onRefreshLoaded();
				// Only successful refreshes are cached; load-more pages are never written back.
				CacheStore.put(StringDecoder.decode(""), topicList);
			} else {
				listView.onRefreshComplete();
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		// 加载更多
		case 11:
			if (json.optInt(StringDecoder.decode("")) == 0) {
				TopicList list = JsonParser.parseTopicList(apiResponse.getJson());
				// The empty label reflects only the page just received, not the whole list.
				emptyText.setVisibility(list.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
				// New topics are appended, and hasMore and page are copied from the reply; for
				// example, after page 1 with hasMore true, the page stored here is what
				// loadMoreListener sends next.
				topicList.getTopics().addAll(list.getTopics());
				topicList.setHasMore(list.hasMore());
				topicList.setPage(list.getPage());
				onMoreLoaded();
			} else {
				listView.onLoadMoreComplete();
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	@Override
	public void onNetworkError(int type) {
		super.onNetworkError(type);
		// Both indicators are closed because the type of the failed request is not checked here.
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	private void onMoreLoaded() {
		adapter.setData(topicList.getTopics());
		listView.onLoadMoreComplete();
		// If more pages remain, the listener is attached again; otherwise load-more is switched
		// off.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void onRefreshLoaded() {
		adapter.setData(topicList.getTopics());
		listView.onRefreshComplete();
		// Unlike onMoreLoaded, this also re-enables load-more, since initListView or an earlier
		// last page may have switched it off.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	/* 下拉刷新监听器 */
	public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {// 当下拉刷新时触发
			showMessage(StringDecoder.decode(""));
			// Any load-more in progress is closed so only the refresh indicator runs.
			listView.onLoadMoreComplete();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				RequestBuilder.buildIntRequest(1).send(getSelf(), 10, StringDecoder.decode(""));
			} else {
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};
	/* 加载更多监听器 */
	RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
		@Override
		public void onLoad() {// 当上拉加载时触发
			showMessage(StringDecoder.decode(""));
			// Any refresh in progress is closed so only the load-more indicator runs.
			listView.onRefreshComplete();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				// Sends the page value stored from the last reply as type 11.
				RequestBuilder.buildIntRequest(topicList.getPage()).send(getSelf(), 11, StringDecoder.decode(""));
			} else {
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onLoadMoreComplete();
					}
				}, 200);
				showToastCentered(StringDecoder.decode(""));
			}
		}
	};
}
