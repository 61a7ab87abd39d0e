/*
 * Plugs topic loading into the paged-list framework. The overrides supply the layout, the ids of
 * the list and empty-text views, the request for a page, and the parser that turns a response into
 * a PageList of topics.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/**
 * The topic picker's list, loaded page by page (cached under the given key).
 */
@SuppressLint("ValidFragment")
public class TopicListFragment extends PageListFragment<Topics> {

	/**
	 * The framework can re-create the fragment through this empty constructor; the two-argument
	 * one is why ValidFragment is suppressed.
	 */
	public TopicListFragment() {
	}

	public TopicListFragment(TopicListAdapter adapter, String cacheKey) {
		super(adapter, cacheKey);
	}

	@Override
	public int loadData() {
		return R.layout.yh_topic_list_fragment;
	}

	@Override
	public int onVisible() {
		return R.id.topic_list_lv;
	}

	@Override
	public int onInvisible() {
		return R.id.topic_list_nullTx;
	}

	/**
	 * The page string goes straight into RequestBuilder.buildStringFetchRequest.
	 */
	@Override
	public Request showError(String page) {
		return RequestBuilder.buildStringFetchRequest(page);
	}

	@Override
	public PageList<Topics> parsePage(ApiResponse response) {
		return JsonParser.parseTopicPage(response.getJson());
	}

	@Override
	public void onInvisibleExtra() {
		// The header view shows only while the adapter's page list is empty and hides once it
		// holds any topic.
		headerView.setVisibility(getAdapter().getPageList().size() == 0 ? View.VISIBLE : View.GONE);
	}
}
