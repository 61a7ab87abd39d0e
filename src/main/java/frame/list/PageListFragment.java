/*
 * Shows a paged list in a RefreshListView and keeps a PageListAdapter filled from a cached copy
 * and from network requests. onCreateView inflates the subclass's layout and sets up
 * pull-to-refresh, and calls load when autoLoad is set. load either reads the cache on a
 * background task and hands the result to handler, or requests the first page directly. Each
 * request carries a result code, and onResponse uses it to replace, prepend or append pages before
 * updating the refresh and load-more state through showPage or handleLoadMore. Subclasses supply
 * the view ids, page parsing and the Request object, and may override the empty hooks.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import com.gaogu.batman.R;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.net.model.ApiResponse;
import frame.net.model.Request;
import frame.util.CacheStore;
import frame.util.Logger;
import frame.view.RefreshListView;

// 分页列表
public abstract class PageListFragment<T> extends BaseFragment {

    /**
     * Set in onCreateView; load, the handler and both listeners dereference it, so none of them
     * may run before the view is created.
     */
    public RefreshListView listView;
    public TextView headerView;

    private TextView loadingView, errorView, emptyView;
    public PageListAdapter<T> adapter;
    /**
     * Passed as the result code for pull-to-refresh, so it picks the onResponse branch: at its
     * default 2 the new page replaces the list, 5 would prepend it and 3 would append it.
     */
    public int pageIndex = 2;

    /**
     * Leaves autoLoad false, so nothing loads until a caller calls load after onCreateView has
     * created listView.
     */
    public PageListFragment() {
        autoLoad = false;
    }

    /**
     * With autoLoad set and url left null, onCreateView's load skips the cache and requests the
     * first page directly.
     */
    public PageListFragment(PageListAdapter<T> adapter) {
        this.adapter = adapter;
        autoLoad = true;
    }

    /**
     * A non-null cacheKey makes the automatic load read the cached page list before going to the
     * network.
     */
    public PageListFragment(PageListAdapter<T> adapter, String cacheKey) {
        this.adapter = adapter;
        this.url = cacheKey;
        autoLoad = true;
    }

    private String url;
    public boolean autoLoad = false;

    /**
     * Rebinds the adapter first. With a cache key, the cache read runs on a BackgroundTask and its
     * result, possibly null, goes to handler. Without one, it requests with result code 1 when the
     * network is up; otherwise it ends the refresh indicator after 200 ms and shows a toast.
     */
    public void load(final PageListAdapter<T> adapter, String cacheKey) {
        this.adapter = adapter;
        this.url = cacheKey;
        listView.setAdapter(adapter);
        if (url != null) {
            new BackgroundTask() {
                @Override
                public void run() {
                    CacheStore<PageList<T>> cs = new CacheStore<PageList<T>>();
                    PageList<T> list = cs.get(url);
                    // Posting to handler hands the cache result back to the thread the handler was
                    // created on, where the adapter and views are changed.
                    handler.obtainMessage(1313, list).sendToTarget();
                }
            }.start(this, StringDecoder.decode(""));

        } else {
            onStartLoading();
            if (NetworkUtils.isNetworkAvailable(getActivity()))
                request(adapter.getListName(), StringDecoder.decode(""), 1);
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                showToastCentered(StringDecoder.decode(""));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PageList<T> list = (PageList<T>) msg.obj;
            if (list == null || list.getItems() == null || list.getItems().size() <= 0) {

                onStartLoading();
                if (NetworkUtils.isNetworkAvailable(getActivity()))
                    request(adapter.getListName(), StringDecoder.decode(""), 1);
                else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 200);
                    showToastCentered(StringDecoder.decode(""));
                }

            } else {// 读取成功
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Cached items are merged in and shown at once; the request that follows uses
                // result code 1, so its response replaces them through adapter.replacePages.
                adapter.getPageList().merge(list);
                adapter.notifyDataSetChanged();

                request(adapter.getListName(), StringDecoder.decode(""), 1);// 刷新数据
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View rootView;

    /**
     * These three supply ids for onCreateView: loadData the layout to inflate, onVisible the
     * RefreshListView id and onInvisible the header TextView id.
     */
    public abstract int loadData();

    public abstract int onVisible();

    public abstract int onInvisible();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(loadData(), container, false);
        listView = (RefreshListView) rootView.findViewById(onVisible());
        headerView = (TextView) rootView.findViewById(onInvisible());
        this.bindViews();
        this.getSelf2();
        listView.setAdapter(adapter);
        dismissDialog();

        if (autoLoad) {
            load(adapter, url);
        }
        return rootView;
    }

    @SuppressLint("WrongViewCast")
    private void bindViews() {
        // Looked up inside listView rather than rootView, so these ids must belong to the list's
        // own child views.
        loadingView = (TextView) listView.findViewById(R.id.ee);
        errorView = (TextView) listView.findViewById(R.id.eg);
        emptyView = (TextView) listView.findViewById(R.id.ef);

    }

    /**
     * Resets the list: refresh is enabled with refreshListener, while load-more stays off until
     * showPage or handleLoadMore sees a page with more items.
     */
    public void dismissDialog() {
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        listView.init();
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
    }

    public void getSelf2() {

    }

    public abstract PageList<T> parsePage(ApiResponse json);

    @Override
    public void onResponse(ApiResponse json, int result) {

        // Codes passed to request in this class: 1 from load and the cache path, pageIndex from
        // pull-to-refresh and 3 from load-more; 5 only arrives if pageIndex is set to 5.
        switch (result) {

            case 1:// 首页
            case 2:// 刷新
                // optInt returns 0 when the key is missing or not a number, so a response without
                // the status field also takes the success branch.
                if (json.getJson().optInt(StringDecoder.decode("")) == 0) {// 调用成功

                    PageList<T> list = parsePage(json);
                    // onBeforeLoad runs before the adapter's pages are replaced; onDataLoaded and
                    // onInvisibleExtra run after the list state is updated.
                    onBeforeLoad();
                    adapter.replacePages(list);
                    showPage(list);
                    onDataLoaded();
                    onInvisibleExtra();
                } else
                    showDialog(json.getString(StringDecoder.decode("")));
                break;

            // Same status check as above, but the parsed page goes in front of the existing ones
            // instead of replacing them, and onBeforeLoad is not called.
            case 5:
                if (json.getJson().optInt(StringDecoder.decode("")) == 0) {// 调用成功
                    PageList<T> list = parsePage(json);
                    adapter.prependPages(list);
                    showPage(list);
                    onDataLoaded();
                    onInvisibleExtra();
                } else
                    showDialog(json.getString(StringDecoder.decode("")));
                break;

            // No status check here: the response is parsed and appended as it is.
            case 3:// 加载更多
                handleLoadMore(json);
                Logger.log(StringDecoder.decode(""), "" + json.getJson().toString());
                onRefreshFinished();
                break;
        }
    }

    /**
     * Does not turn load-more back on; it re-registers the listener when more pages exist, relying
     * on showPage having enabled it, and switches load-more off on the last page.
     */
    private void handleLoadMore(ApiResponse json) {
        PageList<T> list = parsePage(json);
        adapter.appendPages(list);
        listView.onLoadComplete();
        if (list.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
        } else
            listView.setCanLoadMore(false);
    }

    /**
     * Ends the refresh indicator and sets load-more from hasMore: a first page with hasMore true
     * enables load-more, one with false disables it.
     */
    public void showPage(PageList<T> list) {
        listView.onRefreshComplete();
        if (list.hasMore()) {
            listView.setOnLoadListener(loadMoreListener);
            listView.setCanLoadMore(true);
        } else
            listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
    }

    public void onDataLoaded() {

    }

    public void onBeforeLoad() {

    }

    public void onStartLoading() {

    }

    public void onInvisibleExtra() {

    }

    public PageListAdapter<T> getAdapter() {
        return adapter;
    }

    public void onRefreshFinished() {
    }

    public void finishLoading() {
        dismissLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * Builds the Request for a list name; request calls execute on it with this fragment.
     */
    public abstract Request showError(String tied);

    /**
     * Stops both indicators so neither stays visible after a failed request.
     */
    @Override
    public void onNetworkError(int result) {
        super.onNetworkError(result);
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }

    /**
     * tid and the result code are passed to execute unchanged.
     */
    public void request(String listName, String tid, int result) {
        showError(listName).execute(this, result, this, tid);
    }


    /**
     * Ends any load-more in progress first so only the refresh indicator stays active, then
     * requests with pageIndex as the result code.
     */
    public RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showCenterToast(StringDecoder.decode(""));
            listView.onLoadComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity()))
                request(adapter.getListName(), StringDecoder.decode(""), pageIndex);
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 200);
                showToastCentered(StringDecoder.decode(""));
            }
        }
    };

    /**
     * Mirrors refreshListener: ends the refresh indicator, then requests with result code 3, using
     * the adapter's cache-key prefix as the list name.
     */
    RefreshListView.OnLoadListener loadMoreListener = new RefreshListView.OnLoadListener() {
        @Override
        public void onLoad() {
            showCenterToast(StringDecoder.decode(""));
            listView.onRefreshComplete();
            if (NetworkUtils.isNetworkAvailable(getActivity()))
                request(adapter.getCacheKeyPrefix(), StringDecoder
                        .decode(""), 3);
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadComplete();
                    }
                }, 200);

                showToastCentered(StringDecoder.decode(""));
            }
        }
    };

}
