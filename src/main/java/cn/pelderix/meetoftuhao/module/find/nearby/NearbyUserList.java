/*
 * Fragment that runs a paged user search for a kind, range and keyword and tells a SearchListener
 * whether any results came back. The full constructor keeps these values in fields and copies them
 * into the arguments Bundle. When the system recreates the fragment through the no-argument
 * constructor, onCreate restores them from that Bundle and uses the hosting SearchActivity as both
 * listener and adapter owner. showError builds the request for each page, and parsePage turns each
 * reply into a PageList. After loading, onInvisibleExtra and both error hooks report empty or
 * non-empty to the listener.
 */
package cn.pelderix.meetoftuhao.module.find.nearby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NearbyUserList extends PageListFragment<User> {

	private PageList<User> pageList;
	private int kind;
	private int range;
	private String keyword;
	private SearchListener callback;

	public NearbyUserList() {
		super();
	}

	@SuppressLint("ValidFragment")
	public NearbyUserList(PageListAdapter<User> adapter, int kind, int range,
			String keyword, SearchListener callback) {
		super(adapter);
		this.kind = kind;
		this.range = range;
		this.keyword = keyword;
		this.callback = callback;
		// The arguments mirror the fields so that the restore path in onCreate can rebuild them.
		Bundle args = new Bundle();
		args.putInt(StringDecoder.decode(""), kind);
		args.putInt(StringDecoder.decode(""), range);
		args.putString(StringDecoder.decode(""), keyword);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (adapter == null) {// recreated by the system: the search again, from the arguments and the screen
			// The cast requires the host to be a SearchActivity; any other host throws
			// ClassCastException.
			SearchActivity activity = (SearchActivity) getActivity();
			kind = getArguments().getInt(StringDecoder.decode(""));
			range = getArguments().getInt(StringDecoder.decode(""));
			keyword = getArguments().getString(StringDecoder.decode(""));
			callback = activity;
			adapter = new NearbyAdapter(activity, new PageList<User>(), null, activity.handler);
			autoLoad = true;
		}
	}

	/**
	 * Returns the resource id of the list view.
	 */
	@Override
	public int onVisible() {
		return R.id.nearby_lv;
	}

	/**
	 * Returns the resource id of the empty-state text view.
	 */
	@Override
	public int onInvisible() {
		return R.id.nearby_lv_nullTx;
	}

	/**
	 * Returns the layout resource id.
	 */
	@Override
	public int loadData() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public Request showError(String id) {
		// An id equal to the decoded constant asks for the first request with a null cursor. Any
		// other id is parsed as a long, and a non-numeric id throws NumberFormatException.
		if (id.equals(StringDecoder.decode("")))
			return RequestBuilder.buildSkillRequest(null, kind, range, keyword);
		else
			return RequestBuilder.buildSkillRequest(Long.valueOf(id), kind,
					range, keyword);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		// The parsed page is kept in a field as well as returned.
		pageList = JsonParser.parseUserPage2(response.getJson());
		return pageList;
	}

	@Override
	public void onInvisibleExtra() {
		finishLoading();
		// Counts every item held by the adapter's page list, not only the last page loaded.
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringDecoder.decode(""));
			callback.onEmpty();

		} else {
			headerView.setVisibility(View.GONE);
			callback.onNotEmpty();
		}
	}

	public interface SearchListener {
		public void onEmpty();
		public void onNotEmpty();
	}

	@Override
	public void onNetworkError(int code) {
		// After the base handling, a network failure is reported to the host as an empty result.
		super.onNetworkError(code);
		callback.onEmpty();
	}

	@Override
	public void handleErrorResponse(int code, JSONObject obj, int catalog) {
		// Error replies are also reported as an empty result, after the base class has handled
		// them.
		super.handleErrorResponse(code, obj, catalog);
		callback.onEmpty();
	}
}
