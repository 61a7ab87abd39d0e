/*
 * Staggered home list that adds pull-to-refresh and load-more on top of PLA_AbsListView. A hint
 * view for each is added to the top and bottom of contentLayout. onTouchEvent starts a refresh
 * when a drag that began at the top ends more than 60dp lower. onScrollChanged triggers a load
 * when a downward scroll nears the bottom. Both stay busy until the owner calls onRefreshComplete
 * or onLoadMoreComplete.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 首页的瀑布流：顶部下拉刷新，滑到底部加载更多
 */
public class HomeListView extends PLA_AbsListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final TextView refreshHeader;
	private final TextView loadFooter;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 means no drag started at the top.
	 */
	private float downY = -1;

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeader = createHint(R.string.base_list_refreshing);
		loadFooter = createHint(R.string.base_list_loading);
		// Index 0 puts the header above the items; the footer is appended after them.
		contentLayout.addView(refreshHeader, 0);
		contentLayout.addView(loadFooter);
	}

	private TextView createHint(int text) {
		TextView hint = new TextView(getContext());
		hint.setText(text);
		hint.setGravity(Gravity.CENTER);
		hint.setPadding(0, dp(12), 0, dp(12));
		hint.setVisibility(View.GONE);
		hint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return hint;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void startRefresh() {
		// Ignored while a refresh is running or when no listener is set, so repeated pulls call
		// onRefresh only once.
		if (refreshing || refreshListener == null)
			return;
		refreshing = true;
		refreshHeader.setVisibility(View.VISIBLE);
		// Scrolls to the top so the refresh header just shown is visible.
		scrollTo(0, 0);
		refreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		refreshing = false;
		refreshHeader.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		loadFooter.setVisibility(View.GONE);
	}

	/** 重新按数据摆放条目 */
	public void refreshViews() {
		layoutItems();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The drag counts only when it starts with the list at the top; otherwise it is
				// marked -1.
				downY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that reaches the top during the move starts counting from that point.
				if (downY < 0 && getScrollY() == 0)
					downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// At density 3, 60dp is 180px: a release at y 500 after a start at y 300 gives 200
				// > 180 and refreshes.
				if (canRefresh && downY >= 0 && getScrollY() == 0 && ev.getY() - downY > dp(60))
					startRefresh();
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				break;
		}
		// The gesture is still passed to the base list, so normal scrolling goes on.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires only while scrolling down, not during a load or refresh, within 8dp of the end.
		// For example, with height 800, content 3000 and 8dp = 24px, it fires once t reaches 2176.
		if (canLoadMore && !loadingMore && !refreshing && loadListener != null && t > oldt
				&& t + getHeight() >= contentLayout.getHeight() - dp(8)) {
			loadingMore = true;
			loadFooter.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		}
	}
}
