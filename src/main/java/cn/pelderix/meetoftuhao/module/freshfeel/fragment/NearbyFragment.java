/*
 * Configures the generic paged-list fragment for nearby users. The overrides hand the base class
 * the layout, list and empty-text ids, build the request for a page, and parse the reply into a
 * PageList of User. After loading, onInvisibleExtra shows the header text only when the list is
 * empty. The no-arg constructor lets the framework recreate the fragment.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/**
 * 新鲜事：附近的人，分页，按 cacheKey 缓存
 */
@SuppressLint("ValidFragment")
public class NearbyFragment extends PageListFragment<User> {

	public NearbyFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public NearbyFragment(PageListAdapter<User> adapter, String cacheKey) {
		super(adapter, cacheKey);
	}

	@Override
	public int onVisible() {
		// The id of the ListView that the base class fills.
		return R.id.nearby_lv;
	}

	@Override
	public int onInvisible() {
		// The id of the empty-text view.
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int loadData() {
		// The layout that the base class inflates.
		return R.layout.yh_nearby_listview;
	}

	@Override
	public Request showError(String id) {
		// A null id, or one equal to the decoded value, asks with no id, and any other id has to
		// parse as a long. Both calls pass 0, 0 and null for the other arguments.
		if (id == null || id.equals(StringDecoder.decode("")))
			return RequestBuilder.buildSkillRequest(null, 0, 0, null);
		else
			return RequestBuilder.buildSkillRequest(Long.valueOf(id), 0, 0, null);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		return JsonParser.parseUserPage2(response.getJson());
	}

	@Override
	public void onInvisibleExtra() {
		// Loading ends first. Then a count of 0 shows the header with the decoded text, and any
		// other count hides it.
		finishLoading();
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringDecoder.decode(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
}
