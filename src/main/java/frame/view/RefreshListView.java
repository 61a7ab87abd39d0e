package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with pull-to-refresh (a header that shows while pulling down at the top) and
 * load-more (a footer that shows when the end of the list is reached).
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnMyScrollListener {
        void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnMyScrollStateChangedListener {
        void onMyScrollStateChanged(AbsListView view, int scrollState);
    }

    private static final int IDLE = 0, PULLING = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private final FrameLayout header;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private int headerHeight;
    private int state = IDLE;
    private float startY = -1;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private AbsListView.OnScrollListener scrollListener;
    private OnMyScrollListener myScrollListener;
    private OnMyScrollStateChangedListener myScrollStateListener;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new FrameLayout(context);
        headerProgress = new ProgressBar(context);
        header.addView(headerProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footerProgress = new ProgressBar(context);
        footer.addView(footerProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
        init();
    }

    /** Back to the resting state: header and footer hidden. */
    public void init() {
        state = IDLE;
        loading = false;
        showHeader(-headerHeight);
        footerProgress.setVisibility(View.GONE);
    }

    public void setup() {
        init();
    }

    public void reset() {
        init();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore)
            footerProgress.setVisibility(View.GONE);
    }

    public void setOnMyScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnMyScroll(OnMyScrollListener listener) {
        myScrollListener = listener;
    }

    public void setOnMyScrollStateChanged(OnMyScrollStateChangedListener listener) {
        myScrollStateListener = listener;
    }

    /** Shows the header refreshing (the caller sends the request). */
    public void showRefreshing() {
        state = REFRESHING;
        showHeader(0);
    }

    /** Shows the header refreshing and asks the listener to refresh. */
    public void refresh() {
        if (!canRefresh || refreshListener == null || state == REFRESHING)
            return;
        setSelection(0);
        showRefreshing();
        refreshListener.onRefresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void onRefreshComplete() {
        state = IDLE;
        showHeader(-headerHeight);
    }

    public void onLoadComplete() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        onLoadComplete();
    }

    private void showHeader(int topPadding) {
        header.setPadding(0, topPadding, 0, 0);
        headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && refreshListener != null && state != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0)
                        startY = ev.getY();
                    if (startY >= 0) {
                        int pulled = (int) ((ev.getY() - startY) / 2);
                        if (pulled > 0) {
                            state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULLING;
                            showHeader(pulled - headerHeight);
                        } else if (state != IDLE) {
                            state = IDLE;
                            showHeader(-headerHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        showHeader(0);
                        refreshListener.onRefresh();
                    } else if (state == PULLING) {
                        state = IDLE;
                        showHeader(-headerHeight);
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loading && loadListener != null
                && state != REFRESHING && getLastVisiblePosition() >= getCount() - 1) {
            loading = true;
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
        if (myScrollStateListener != null)
            myScrollStateListener.onMyScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (myScrollListener != null)
            myScrollListener.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
