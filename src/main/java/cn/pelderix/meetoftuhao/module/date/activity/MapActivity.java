/*
 * Lets the user pick a place on a map and returns it to the caller as an activity result.
 * Callbacks arriving through a(c, int, String) store the latest location and city name; the first
 * successful one centres the marker and fires a batch of nearby keyword searches that fill the
 * around list. The search page runs a keyword search bounded by the city and fills a second list.
 * Network callbacks post integer codes to handler, which is also given to both adapters; codes 33
 * and 34 carry a SearchResultData that becomes the static selectedResult, which the confirm button
 * returns as title, latitude and longitude extras.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.adapter.SearchResultAdapter;

import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.param.SearchParam.Region;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import frame.util.Logger;

import java.util.Vector;

import org.apache.http.Header;

/**
 * 地图界面
 */
public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity
		implements d {
	/**
	 * Static, so it is shared by every instance; onCreate sets it back to null so a pick left over
	 * from an earlier screen can't be returned by the confirm button.
	 */
	public static SearchResultObject.SearchResultData selectedResult;
	private ListView aroundListView;// 附近位置
	private ListView searchListView;// 搜索结果
	private SearchResultAdapter aroundAdapter;
	private SearchResultAdapter searchAdapter;
	private LinearLayout okLayout; // 确定布局
	private LinearLayout searchLayout; // 搜索布局
	private ProgressBar aroundProgressBar;
	private ProgressBar searchProgressBar;
	private LinearLayout searchPageLayout;// 搜索页面
	private EditText searchEditText; // 搜索输入框
	private ImageView searchBackImage; // 搜索返回
	private ImageView backImage;// 返回图片
	private LinearLayout searchCancelLayout; // 搜索清空
	private LinearLayout searchConfirmLayout; // 搜索确认
	private Button searchCancelButton; // 清空按钮
	private Button searchConfirmButton; // 确定按钮
	private ImageView locateImage;// 定位图标
	private MapView mapView;
	private c location;
	private e locationHelper;
	private TencentMap map; // 腾讯地图
	private Marker centerMarker;// 中心图标
	/**
	 * Set only from a successful location callback that reports a non-null value; performSearch
	 * refuses to search while it is still null.
	 */
	private String cityName;

	// 搜索
	private TencentSearch tencentSearch = null;

	// 附近检索
	private Vector<SearchResultData> aroundResults = new Vector<SearchResultData>();
	/**
	 * Vector's methods are synchronized, and both lists are appended to from search callbacks
	 * while the adapters read them; they are only cleared or appended to, never reassigned.
	 */
	private Vector<SearchResultData> searchResults = new Vector<SearchResultData>();

	/**
	 * Makes the first successful location fix, and only that one, move the marker and start the
	 * nearby search; later fixes just update location and cityName.
	 */
	private boolean firstLocate = true;

	/**
	 * 设置主视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_map);
		selectedResult = null;

		backImage = (ImageView) findViewById(R.id.date_map_back_img);
		backImage.setOnClickListener(clickListener);

		okLayout = (LinearLayout) findViewById(R.id.date_map_ok_ly);
		okLayout.setOnClickListener(clickListener);

		aroundProgressBar = (ProgressBar) findViewById(R.id.date_map_around_pb);
		searchProgressBar = (ProgressBar) findViewById(R.id.date_map_search_pb);

		searchPageLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_ly);

		searchBackImage = (ImageView) findViewById(R.id.date_map_searchpage_back_img);
		searchBackImage.setOnClickListener(clickListener);

		searchCancelLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_cancel_ly);
		searchCancelLayout.setOnClickListener(clickListener);
		searchConfirmLayout = (LinearLayout) findViewById(R.id.date_map_searchpage_confirm_ly);
		searchConfirmLayout.setOnClickListener(clickListener);

		// 搜索模块代码
		searchCancelButton = (Button) findViewById(R.id.date_map_searchpage_cancel_btn);
		searchCancelButton.setOnClickListener(clickListener);

		searchConfirmButton = (Button) findViewById(R.id.date_map_searchpage_confirm_btn);
		searchConfirmButton.setOnClickListener(clickListener);

		searchEditText = (EditText) findViewById(R.id.date_map_searchpage_et);

		locateImage = (ImageView) findViewById(R.id.date_map_melocation_img);
		locateImage.setOnClickListener(clickListener); // 绑定我的位置的点击事件

		searchLayout = (LinearLayout) findViewById(R.id.date_map_search_ly);
		searchLayout.setOnClickListener(clickListener);

		// 初始化位置服务
		locationHelper = e.a((Context) this);

		mapView = (MapView) findViewById(R.id.mapviewOverlay);

		// 附近位置列表
		aroundListView = (ListView) findViewById(R.id.date_map_around_listview);
		aroundAdapter = new SearchResultAdapter(MapActivity.this,
				aroundResults, handler, true);
		aroundListView.setAdapter(aroundAdapter);

		// 搜索位置列表
		searchListView = (ListView) findViewById(R.id.date_map_search_listview);
		searchAdapter = new SearchResultAdapter(MapActivity.this,
				searchResults, handler, false);
		searchListView.setAdapter(searchAdapter);

		// 地图UI设置
		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1); // 设置比例尺的位置
		uiSettings.setZoomGesturesEnabled(true); // 缩放手势使能

		map = mapView.getMap();

		// 设置当前位置标记
		centerMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.icon(BitmapDescriptorFactory.defaultMarker()));
	}

	/**
	 * 执行搜索
	 */
	void performSearch() {
		// Whitespace-only input trims to an empty key, so nothing happens and the keyboard stays
		// open.
		String key = searchEditText.getText().toString().trim();
		if (key.length() > 0) {
			// 键盘收起
			InputMethodManager inputManager = (InputMethodManager) ContextCompat.getSystemService(MapActivity.this, InputMethodManager.class);
			inputManager.hideSoftInputFromWindow(
					searchEditText.getWindowToken(), 0);

			// cityName comes only from a successful location fix; until one arrives, code 333
			// shows a toast instead of searching.
			if (cityName == null) {
				handler.sendEmptyMessage(333);
			} else {
				// 223 is queued before the request so the progress bar shows and old results are
				// cleared; both onSuccess and onFailure end with 222, which hides the bar and
				// shows a toast when the list is empty.
				handler.sendEmptyMessage(223);
				TencentSearch req = new TencentSearch(MapActivity.this);
				Region r = new Region().poi(cityName);
				// Asks for the first page of up to 40 results for the keyword, limited to the
				// region named by cityName.
				req.search(new SearchParam().keyword(key).boundary(r)
						.page_index(0).page_size(40),
						new HttpResponseListener() {
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									BaseObject arg2) {
								SearchResultObject obj = (SearchResultObject) arg2;
								// A null data list adds nothing, so the 222 that follows finds an
								// empty list and shows the empty-result toast.
								if (obj.data != null) {
									Logger.log("", StringDecoder.decode("")
											+ obj.data.size());

									for (SearchResultData res : obj.data) {
										searchResults.add(res);
									}
								}
								handler.sendEmptyMessage(222);
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									String arg2, Throwable arg3) {
								handler.sendEmptyMessage(222);
							}
						});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume registers this activity with locationHelper through startLocation, and each
		// pause removes it again through stopLocation, so the pair brackets the time the activity
		// is in the foreground.
		this.startLocation();
	}

	private void startLocation() {
		g request = g.a();
		request.a(0L); // 设置定期更新时间
		request.a(3);// 设置定位服务类型
		locationHelper.a(request, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.stopLocation();
	}

	private void stopLocation() {
		// Passes back the same listener object that startLocation registered.
		locationHelper.a((d) this);
	}

	// 移动到搜索结果
	private void moveToResult(SearchResultData res) {
		// A null result is ignored, leaving the map and marker where they are.
		if (res != null) {
			LatLng mapCenterLoc = new LatLng(res.location.lat, res.location.lng);
			moveMarker(mapCenterLoc, res.title);
		}
	}

	// 移动到当前位置
	private void moveToCurrentLocation() {
		// 获取当前位置信息
		if (location != null) {
			// location stays null until the first successful fix, so tapping the locate icon
			// before then does nothing.
			LatLng mapCenterLoc = new LatLng(location.b(), location.c());
			moveMarker(mapCenterLoc, StringDecoder.decode(""));
		}
	}

	// 移动Marker点
	private void moveMarker(LatLng loc, String title) {
		// Every move animates the centre to the point and resets zoom to level 15, whatever zoom
		// the user had chosen.
		map.animateTo(loc); // 移动地图中心点
		map.setZoom(15);

		centerMarker.setPosition(loc);
		centerMarker.setTitle(title);
		// Skips showInfoWindow when the window is already open.
		if (!centerMarker.isInfoWindowShown()) {
			centerMarker.showInfoWindow();
		}
	}

	// 附近位置检索
	private void searchNearby(c loc, int pi) {
		// The search centre comes from the location field, which the location callback assigns
		// before calling this method.
		Location myLocation = new Location()
				.lat((float) location.b())
				.lng((float) location.c());

		// Restricts every query in the batch to a radius of 500 around that point and to page pi,
		// which the location callback passes as 1.
		Nearby region = new Nearby().point(myLocation).r(500);
		SearchParam param = new SearchParam().boundary(region).page_index(pi);

		// Seven keyword queries are issued one after another with page sizes 3, 3, 5, 10, 10, 5
		// and 2, so up to 38 results can be appended to aroundResults, in the order their
		// responses come back.
		doSearch(param.keyword(StringDecoder.decode("")).page_size(3));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(3));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(5));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(10));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(10));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(5));
		doSearch(param.keyword(StringDecoder.decode("")).page_size(2));
	}

	// 附近检索
	private void doSearch(SearchParam param) {
		// One TencentSearch instance is created on first use and reused for every later nearby
		// query.
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(this);
		}

		tencentSearch.search(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
				SearchResultObject obj = (SearchResultObject) arg2;
				if (obj.data != null) {
					for (SearchResultData res : obj.data) {
						aroundResults.add(res);
					}
					// 111 is sent only when data is non-null; a failed or empty response posts
					// nothing, so the around progress bar is hidden by the first query that
					// returns data.
					handler.sendEmptyMessage(111);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {

			}
		});
	}

	/**
	 * 位置改变事件
	 */
	@Override
	public void a(c location,
			int error, String reason) {
		// 0 表示定位成功
		if (error == 0) {
			// 定位成功回调信息，设置相关消息
			this.location = location;
			mapView.invalidate(); // 让地图刷新

			// cityName is only overwritten by a non-null value, so once set it keeps the last
			// known city.
			if (location.g() != null) {
				cityName = location.g();
				Logger.log("", StringDecoder.decode("") + location.e());
				Logger.log(StringDecoder.decode(""),
						location.b() + StringDecoder.decode("") + location.c());
			}

			// 第一次定位时，移动Marker
			if (firstLocate) {
				// moveToCurrentLocation reads the location field assigned above, so that
				// assignment must come first.
				moveToCurrentLocation();

				// 搜索附近
				searchNearby(this.location, 1);
				// Cleared after the search starts, so later fixes, including those after
				// re-registration in onResume, neither repeat the nearby search nor move the
				// marker back.
				firstLocate = false;
			}
		}
	}

	/**
	 * Implements the second d callback with an empty body.
	 */
	@Override
	public void a(String str, int status, String desc) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the search page when it is showing and consumes the key; otherwise
			// the default handling runs.
			if (searchPageLayout.isShown()) {
				searchPageLayout.setVisibility(View.GONE);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	// 处理页面构件
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 111, 222, 223 and 333 are posted by this activity; 33 and 34 expect msg.obj to
			// be a SearchResultData.
			switch (msg.what) {
			case 111:
				aroundProgressBar.setVisibility(View.GONE);
				aroundAdapter.notifyDataSetChanged();
				break;

			case 222:
				if (searchResults.size() == 0) {
					Toast.makeText(MapActivity.this,
							StringDecoder.decode(""),
							Toast.LENGTH_SHORT).show();
				}
				searchProgressBar.setVisibility(View.GONE);

				searchAdapter.notifyDataSetChanged();
				break;

			case 223:
				searchProgressBar.setVisibility(View.VISIBLE);
				searchResults.clear();
				searchAdapter.notifyDataSetChanged();
				break;

			case 33:
				// A pick from the around list moves the marker and refreshes that list without
				// changing its contents.
				selectedResult = (SearchResultData) msg.obj;

				moveToResult(selectedResult);
				aroundAdapter.notifyDataSetChanged();
				break;

			case 34:
				searchPageLayout.setVisibility(View.GONE);

				selectedResult = (SearchResultData) msg.obj;
				// A pick from the search page is inserted at index 0 of aroundResults, so it shows
				// first in the around list once the page closes; picking the same place again
				// inserts it again.
				aroundResults.add(0, selectedResult);

				moveToResult(selectedResult);

				aroundAdapter.notifyDataSetChanged();
				break;

			case 333:
				Toast.makeText(MapActivity.this,
						StringDecoder.decode(""),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	};

	// 点击事件处理
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 按钮被点击
			switch (v.getId()) {
			case R.id.date_map_back_img:
				finish();
				break;

			case R.id.date_map_ok_ly:
				// Nothing is returned until a place has been picked; with selectedResult null, the
				// tap is ignored and the activity stays open.
				if (selectedResult != null) {
					Intent i = new Intent();
					i.putExtra(StringDecoder.decode(""),
							selectedResult.title);
					// Latitude and longitude are sent as strings, not doubles, so the caller must
					// parse them back.
					i.putExtra(StringDecoder.decode(""),
							String.valueOf(selectedResult.location.lat));
					i.putExtra(StringDecoder.decode(""),
							String.valueOf(selectedResult.location.lng));
					setResult(RESULT_OK, i);

					finish();
				}
				break;

			case R.id.date_map_search_ly:
				searchPageLayout.setVisibility(View.VISIBLE);

				// Focus moves to the search field before the keyboard is forced open for it; the
				// search-page back image and performSearch hide it again.
				searchEditText.requestFocus();
				((InputMethodManager) ContextCompat.getSystemService(MapActivity.this, InputMethodManager.class))
						.showSoftInput(searchEditText,
								InputMethodManager.SHOW_FORCED);
				break;

			case R.id.date_map_melocation_img:
				moveToCurrentLocation();
				break;

			case R.id.date_map_searchpage_back_img:
				searchPageLayout.setVisibility(View.GONE);
				InputMethodManager inputManager2 = (InputMethodManager) ContextCompat.getSystemService(MapActivity.this, InputMethodManager.class);
				inputManager2.hideSoftInputFromWindow(
						searchEditText.getWindowToken(), 0);
				break;

			// The layout and button ids share a case, so either one clears the text; the confirm
			// pair below works the same way for starting the search.
			case R.id.date_map_searchpage_cancel_ly:
			case R.id.date_map_searchpage_cancel_btn:
				searchEditText.setText("");
				break;

			case R.id.date_map_searchpage_confirm_ly:
			case R.id.date_map_searchpage_confirm_btn:
				performSearch();
				break;

			default:
				break;
			}
		}

	};
}
