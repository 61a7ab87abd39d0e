/*
 * Shows one theme as a header image with a text line, placed above a paged list of its hot places.
 * The title and description are cached under keys built from themeId. Before each request they are
 * read back so the header can fill in early, and after response codes 1 and 2 they are saved
 * again. parsePage refreshes the title, description and image URL from each response, and
 * onBeforeLoad shows them or collapses the image when both texts are empty.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.CacheStore;
import frame.util.Logger;

public class SingleThemeFragment extends PageListFragment<HotPlace> {
	private String themeId;
	private SingleTheme theme;
	private String themeTitle;
	private String themeDesc;
	private String imageUrl;
	private View headerView2;
	private SimpleDraweeView headerImage;
	private TextView headerTitleDesc;
	private int imageHeight;
	private ScreenInfo screen;
	private CacheStore<String> cache;
	@SuppressLint("ValidFragment")
	public SingleThemeFragment(HotPlaceAdapter adapter,String themeId,String url) {
		super(adapter,url);
		this.themeId = themeId;
		this.screen = MyApplication.deviceInfo;
		// Keeps a 720:450 aspect ratio using integer math, multiplying before dividing. For
		// example, a width of 1080 gives 1080*450/720 = 675.
		this.imageHeight = screen.screenWidth*450/720;
	}
	
	public SingleThemeFragment() {
		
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
	public Request showError(String data) {
		// Both themeId and data must be numeric strings. Otherwise the parse throws
		// NumberFormatException.
		return RequestBuilder.buildAvatarLongIntRequest(Long.parseLong(themeId),Integer.parseInt(data));
	}
	
	@Override
	public PageList<HotPlace> parsePage(ApiResponse response) {
		// Stores the header fields as a side effect, and onBeforeLoad and the cache save in
		// onResponse then read them.
		theme = JsonParser.parseSingleTheme(response.getJson()); 
		themeTitle = theme.getTitle();
		themeDesc = theme.getDescription();
		imageUrl = theme.getImageUrl();
		return theme.getHotPlaces();
	}
	
	@Override
	public void getSelf2() {
		headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header, null);
		headerImage = (SimpleDraweeView) headerView2.findViewById(R.id.yh_date_single_theme_header_img);
		// Sets the height before the header is added, so the image keeps the computed height.
		headerImage.getLayoutParams().height = imageHeight;
		headerTitleDesc = (TextView) headerView2.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
		listView.addHeaderView(headerView2);
	}

	@Override
	public void dismissDialog() {
		// Enables pull-to-refresh only, and load-more stays off.
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}
	
	@Override
	public void onBeforeLoad() {
		// headerImage must already exist, so this has to run after getSelf2. With both texts
		// empty, the image height drops to 0 to hide the header picture.
		if (TextUtils.isEmpty(themeTitle) && TextUtils.isEmpty(themeDesc)) {
			headerImage.getLayoutParams().height = 0;
		}else {
			headerImage.setImageURI(Uri.parse(CommonUtils.normalizeProtocol(imageUrl)));
			Logger.log(StringDecoder.decode(""),imageUrl+"");
			headerTitleDesc.setText(StringDecoder.decode("")+themeDesc);
		}
	}
	
	@Override
	public void request(String url, String tag, int code) {
		//我们需要从屏幕中展示缓存中取值
		cache = new CacheStore<String>();
		// Both values are read from cache before calling super. A cached title fills the header
		// before the network result arrives.
		themeTitle = cache.load(StringDecoder.decode("")+themeId);
		themeDesc = cache.load(StringDecoder.decode("")+themeId);
		if (!TextUtils.isEmpty(themeTitle)) {
			onBeforeLoad();
		}
		super.request(url, tag, code);
	}
	
	@Override
	public void onResponse(ApiResponse response, int code) {
		hideProgress();
		super.onResponse(response, code);
		switch (code) {
		case 1:
			case 2:
				//每次都把数据存入缓存
				CacheStore.save(StringDecoder.decode("")+themeId, themeTitle);
				CacheStore.save(StringDecoder.decode("")+themeId, themeDesc);
				break;
		}
	}
}
