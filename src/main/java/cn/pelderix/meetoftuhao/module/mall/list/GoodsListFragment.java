/*
 * Supplies a paged goods list to the PageListFragment base: showError builds the request for a
 * given page number, parsePage turns the response JSON into a PageList, and onVisible, onInvisible
 * and loadData hand the base the ids of the list view, its empty-text view and the layout. The
 * request reads the shared MyApplication.jumpMall, so that object must be set before any page
 * loads. onInvisibleExtra closes the loading dialog and shows headerView with a text only while
 * the adapter's page list is empty.
 */
package cn.pelderix.meetoftuhao.module.mall.list;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonParser;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.net.RequestBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.net.model.ApiResponse;
import frame.net.model.Request;

@SuppressLint("ValidFragment")
public class GoodsListFragment extends PageListFragment<Goods> {

    /**
     * Sort mode 2 applies only when the no-argument constructor is used; the three-argument
     * constructor overwrites it, and categoryId then stays 0.
     */
    private int sortMode = 2;
    private int categoryId;

    private PageList<Goods> pageData;

    public GoodsListFragment() {

    }

    public GoodsListFragment(PageListAdapter<Goods> adapter, int categoryId, int sortMode) {
        super(adapter);
        this.sortMode = sortMode;
        this.categoryId = categoryId;
    }

    @Override
    public Request showError(String pageNum) {
        // The page number arrives as text; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException here.
        int iPageNum = Integer.valueOf(pageNum);
        Request request = null;
        JumpMall jumpMall = MyApplication.jumpMall;
        // jumpType chooses the builder: 1 uses buildTripleRequest, 2 uses buildTripleAltRequest,
        // and any other value, 3 included, uses buildTripleOtherRequest; every branch passes the
        // same target id, category, sort mode, page and a constant 1.
        if (jumpMall.jumpType == 1){
            request = RequestBuilder.buildTripleRequest(jumpMall.targetId, categoryId, sortMode, iPageNum, Integer.valueOf(1));
        }else if (jumpMall.jumpType == 2){
            request = RequestBuilder.buildTripleAltRequest(jumpMall.targetId, categoryId, sortMode, iPageNum, Integer.valueOf(1));
        }else if (jumpMall.jumpType == 3){
            request = RequestBuilder.buildTripleOtherRequest(jumpMall.targetId, categoryId, sortMode, iPageNum, Integer.valueOf(1));
        }else {
            request = RequestBuilder.buildTripleOtherRequest(jumpMall.targetId, categoryId, sortMode, iPageNum, Integer.valueOf(1));
        }
        return request;
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse body) {
        // The parsed page is kept in pageData as well as returned to the base class.
        pageData = JsonParser.parseGoodsPage(body.getJson());
        return pageData;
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
        dismissLoadingDialog();
        // A count of zero shows the header as the empty-state message; any rows hide it.
        if (this.getAdapter().getPageList().getCount() == 0){
            this.headerView.setVisibility(View.VISIBLE);
            this.headerView.setText(StringDecoder.decode(""));
        }else{
            this.headerView.setVisibility(View.GONE);
        }
    }
}
