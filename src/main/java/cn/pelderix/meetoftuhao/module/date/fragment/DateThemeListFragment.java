/*
 * Configures a generic paged list for date themes. The base PageListFragment receives the adapter
 * and cache key. This subclass supplies the token request built from a data string, the JSON
 * parser for a response, and the ids of the list view, the empty-state text and the layout.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

/**
 * 约会主题目录：分页的主题列表
 */
@SuppressLint("ValidFragment")
public class DateThemeListFragment extends PageListFragment<DateTheme> {

	public DateThemeListFragment(DateThemeAdapter adapter, String cacheKey) {
		super(adapter, cacheKey);
	}

	/**
	 * The no-argument constructor lets the framework recreate the fragment; ValidFragment is
	 * suppressed because the other constructor takes arguments.
	 */
	public DateThemeListFragment() {
	}

	@Override
	public Request showError(String data) {
		// One special value of data maps to 1. Any other value is parsed as an int, so non-numeric
		// text throws NumberFormatException.
		if (StringDecoder.decode("").equals(data)) {
			return RequestBuilder.buildIntWithTokenRequest(1);
		}
		return RequestBuilder.buildIntWithTokenRequest(Integer.parseInt(data));
	}

	@Override
	public PageList<DateTheme> parsePage(ApiResponse response) {
		// Parsing of the response JSON into a PageList of themes is delegated entirely to
		// JsonParser.
		return JsonParser.parseDateThemes(response.getJson());
	}

	@Override
	public int onVisible() {
		return R.id.date_lv;
	}

	@Override
	public int onInvisible() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int loadData() {
		return R.layout.yh_datelist_nearby_listview;
	}
}
