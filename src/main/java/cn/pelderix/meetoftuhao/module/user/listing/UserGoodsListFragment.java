/*
 * Paged list of users tied to a user id and, optionally, a goods item, built on PageListFragment.
 * The overrides give the layout, list and empty-text ids, build each page's request from the user
 * id, page index and goods, and parse responses into user pages. One constructor takes the goods
 * item, and the other takes a request code for the base class and leaves goods null. When loading
 * ends, the header is shown as an empty notice if no users are loaded.
 */
package cn.pelderix.meetoftuhao.module.user.listing;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class UserGoodsListFragment extends PageListFragment<User> {

    private Long userId;
    /**
     * Null when the request-code constructor is used, and then passed to the request builder
     * unchanged.
     */
    private Goods goods;

    public UserGoodsListFragment(PageListAdapter<User> adapter, long userId, Goods goods) {
        super(adapter);
        this.userId = userId;
        this.goods = goods;
    }

    public UserGoodsListFragment(PageListAdapter<User> adapter, long userId, String requestCode) {
        super(adapter, requestCode);
        this.userId = userId;
    }

    @Override
    public Request showError(String pageIndex) {
        return RequestBuilder.buildGoodsRequest(userId, pageIndex, goods);
    }

    @Override
    public PageList<User> parsePage(ApiResponse response) {
        return JsonParser.parseUserPage3(response.getJson());
    }

    @Override
    public int onVisible() {
        return R.id.nearby_lv;
    }

    @Override
    public int onInvisible() {
        return R.id.nearby_lv_nullTx;
    }

    @Override
    public int loadData() {
        return R.layout.yh_nearby_listview;
    }

    @Override
    public void onInvisibleExtra() {
        // Loading is finished before the empty notice is updated from the adapter's count.
        finishLoading();
        bindViews();
    }

    public void bindViews() {
        //显示空视图
        if (getAdapter().getPageList().getCount() == 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(StringDecoder.decode(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }
}
