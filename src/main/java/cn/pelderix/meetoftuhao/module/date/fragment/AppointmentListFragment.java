/*
 * Shows a paged list of AppointmentMessage items through the PageListFragment base, which this
 * class supplies with a request builder, a JSON page parser, and the layout and view ids it uses.
 * Each request carries the dateId and onlyMine values given to the constructor, and an empty list
 * brings up a header text.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

@SuppressLint("ValidFragment")
public class AppointmentListFragment extends PageListFragment<AppointmentMessage>{
	private PageList<AppointmentMessage> pageList;
	private boolean onlyMine = false;
	private Long dateId;
	public AppointmentListFragment(PageListAdapter<AppointmentMessage> adapter,String url, Long dateId,boolean onlyMine) {
		super(adapter,url);
		this.dateId = dateId;
		this.onlyMine = onlyMine;
	}
	/**
	 * With this constructor dateId stays null and onlyMine stays false, so any request built later
	 * carries those values.
	 */
	public AppointmentListFragment() {
		super();
	}
	@Override
	public Request showError(String data) {
		// The decoded constant is the receiver of equals, so a null data skips this branch and
		// reaches the else branch unchanged.
		if (StringDecoder.decode("").equals(data)) {
			return RequestBuilder.buildFlagRequest(StringDecoder.decode(""),dateId,onlyMine);
		}else {
			return RequestBuilder.buildFlagRequest(data,dateId,onlyMine);
		}
	}
	
	@Override
	public PageList<AppointmentMessage> parsePage(ApiResponse response) {
		// Keeps the parsed page in the field as well as handing it to the base class.
		pageList = JsonParser.parseAppointmentPage(response.getJson()); 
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
	public void onResponse(ApiResponse response, int code) {
		super.onResponse(response, code);
	}
	
	@Override
	public void onInvisibleExtra() {
		// Counts the items in the adapter's page list rather than the pageList field, so the
		// header follows the adapter's contents.
		if (getAdapter().getPageList().getCount() == 0) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(StringDecoder.decode(""));
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
}
