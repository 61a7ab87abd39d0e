/*
 * Paged list of goods for an owner id and a type, built on PageListFragment. The overrides give
 * the layout, list and empty-text ids, build each page's request from the page index, owner and
 * type, and parse responses into goods pages. onInvisibleExtra shows the header as an empty notice
 * when no goods are loaded. It matches PackageGoodsTypeFragment except for the request builder it
 * calls.
 */
package cn.pelderix.meetoftuhao.module.user.listing;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.net.RequestBuilder;

import frame.base.PageListAdapter;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

import frame.base.bean.PageList;

@SuppressLint("ValidFragment")
public class PackageGoodsFragment extends PageListFragment<Goods> {

    private Long ownerId;
    private int type;
    /**
     * Holds the most recently parsed page; it is set in parsePage and returned as is.
     */
    private PageList<Goods> pageData;

    public PackageGoodsFragment() {
    }

    @SuppressLint("ValidFragment")
    public PackageGoodsFragment(PageListAdapter<Goods> adapter, Long ownerId, int type) {
        super(adapter);
        this.ownerId = ownerId;
        this.type = type;
    }

    @Override
    public int onVisible() {
        return R.id.package_lv;
    }

    @Override
    public int onInvisible() {
        return R.id.package_lv_nullTx;
    }

    @Override
    public int loadData() {
        return R.layout.yh_package_listview;
    }

    @Override
    public Request showError(String pageIndex) {
        // pageIndex must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        return RequestBuilder.buildIntLongIntAltRequest(Integer.parseInt(pageIndex), ownerId, type);
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse response) {
        pageData = JsonParser.parseGoodsPageWithUser(response.getJson());
        return pageData;
    }

    @Override
    public void onInvisibleExtra() {
        //显示空视图
        if (getAdapter().getPageList().getCount() == 0) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(StringDecoder.decode(""));
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

}
