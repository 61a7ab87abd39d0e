/*
 * Shows a paged list of AppointmentInfo items through the PageListFragment base, passing the mode
 * from the constructor into every request. An empty result brings up a header text after the
 * progress indicator is hidden.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentInfo;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

@SuppressLint("ValidFragment")
public class NearbyDateFragment extends PageListFragment<AppointmentInfo> {

	private PageList<AppointmentInfo> pageList;
	private int mode;

	public NearbyDateFragment(PageListAdapter<AppointmentInfo> adapter, int mode) {
		super(adapter);
		this.mode = mode;
	}

	/**
	 * Leaves mode at 0.
	 */
	public NearbyDateFragment() {
	}

	@Override
	public Request showError(String data) {
		// data must be non-null, since equals is called on it. When it matches the decoded
		// constant, a null string is sent in its place.
		if (data.equals(StringDecoder.decode(""))) {
			return RequestBuilder.buildStringIntRequest(null, mode);
		}
		return RequestBuilder.buildStringIntRequest(data, mode);
	}

	@Override
	public PageList<AppointmentInfo> parsePage(ApiResponse response) {
		// Keeps the parsed page in the field as well as returning it to the base class.
		pageList = JsonParser.parseMessageEntryPage(response.getJson());
		return pageList;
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

	@Override
	public void onInvisibleExtra() {
		hideProgress();
		// Hides the progress indicator first, then shows the header only when the adapter's page
		// list has no items.
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringDecoder.decode(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	};

}
