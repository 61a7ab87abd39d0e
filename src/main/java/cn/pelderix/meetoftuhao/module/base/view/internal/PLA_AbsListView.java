/*
 * Lays out a two-column staggered grid inside a vertical ScrollView. A vertical header strip sits
 * above a row of two equal-width columns, and each adapter item is appended to whichever column is
 * currently shortest. Any change the adapter reports rebuilds the whole layout, and the views the
 * adapter returned last time are passed back to it by position for reuse. Positions given to
 * callers count the header views first and the adapter items after them. topOf and bottomOf turn
 * such a position into a pixel offset within the content, and the visible-position lookup,
 * programmatic scrolling and the scroll callback all rely on those offsets.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 瀑布流列表：表头在上，条目按顺序放进当前最矮的一列
 */
public abstract class PLA_AbsListView extends ScrollView {

	/**
	 * Only onScroll is fired by this class, and its positions include the header views.
	 */
	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/**
	 * columnWidth and the search for the shortest column both follow this count.
	 */
	private static final int COLUMN_COUNT = 2;

	public OnScrollListener onScrollListener;

	protected final LinearLayout contentLayout;
	protected final LinearLayout headerLayout;
	private final LinearLayout columnsLayout;
	private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	/**
	 * The view the adapter last returned for each adapter position, passed back to getView as
	 * convertView on the next rebuild.
	 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	/**
	 * The column each adapter position was placed in; topOf needs it to add that column's offset.
	 */
	private final SparseArray<LinearLayout> itemColumns = new SparseArray<LinearLayout>();
	private ListAdapter adapter;

	/**
	 * Both callbacks rebuild every item rather than updating in place.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the content to at least the viewport height when there are few items.
		setFillViewport(true);
		int gap = dp(4);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The same gap pads the row and each column, so the outer edges get one gap and the space
		// between the two columns gets two.
		columnsLayout.setPadding(gap, 0, gap, 0);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columns[i].setPadding(gap, 0, gap, 0);
			// Zero width with weight 1 gives each column an equal share of the row.
			columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		contentLayout.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(columnsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected int dp(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 4dp at density 2.75 is
		// 11.0 + 0.5 = 11.5, which becomes 11.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Headers stack in the order they are added; the items are not rebuilt, but every item
	 * position reported to callers moves up by one.
	 */
	public void addHeaderView(View view) {
		headerLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public int getHeaderViewsCount() {
		return headerLayout.getChildCount();
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so its later changes no longer rebuild this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// Cleared so that views from the previous adapter are never offered to the new one as
		// convertView.
		itemViews.clear();
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		layoutItems();
	}

	private int columnWidth() {
		// Before the first layout the width is 0, so the screen width is used instead. Example:
		// 1080 px with an 11 px gap gives (1080 - 22) / 2 - 22 = 507.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return (width - columnsLayout.getPaddingLeft() - columnsLayout.getPaddingRight()) / COLUMN_COUNT
				- columns[0].getPaddingLeft() - columns[0].getPaddingRight();
	}

	/** 按当前的数据重新摆放条目，旧条目视图交给 adapter 复用 */
	protected void layoutItems() {
		// Every item view is detached before placement starts again from empty columns.
		for (LinearLayout column : columns)
			column.removeAllViews();
		itemColumns.clear();
		if (adapter == null)
			return;
		int width = columnWidth();
		int[] heights = new int[COLUMN_COUNT];
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Ties go to the lower index, so with equal heights the first item goes to column 0
			// and the next one to column 1.
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (heights[c] < heights[shortest])
					shortest = c;
			}
			View view = adapter.getView(i, itemViews.get(i), columns[shortest]);
			// A view can have only one parent, so any view returned while still attached is
			// detached first.
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
			itemViews.put(i, view);
			itemColumns.put(i, columns[shortest]);
			columns[shortest].addView(view);
			// Measured immediately at the exact column width with unbounded height, so its height
			// affects where the next item goes before any real layout pass. Example: heights 300,
			// 200 and 250 go to columns 0, 1 and 1, leaving column heights {300, 450}; the fourth
			// item then goes to column 0.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += view.getMeasuredHeight();
		}
		// Drops cached views for positions past the new count; the loop runs backwards because
		// removeAt shifts the later indices.
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			if (itemViews.keyAt(i) >= count)
				itemViews.removeAt(i);
		}
	}

	/** 第 position 项（表头在前）相对内容顶部的位置 */
	private int topOf(int position) {
		// The offsets come from the last layout pass, so they are zero or stale until the view has
		// been laid out.
		int headers = getHeaderViewsCount();
		if (position < headers)
			return headerLayout.getTop() + headerLayout.getChildAt(position).getTop();
		View item = itemViews.get(position - headers);
		LinearLayout column = itemColumns.get(position - headers);
		// A position that has no placed view yet resolves to the top of the column area.
		if (item == null || column == null)
			return columnsLayout.getTop();
		return columnsLayout.getTop() + column.getTop() + item.getTop();
	}

	private int bottomOf(int position) {
		int headers = getHeaderViewsCount();
		View view = position < headers ? headerLayout.getChildAt(position) : itemViews.get(position - headers);
		// A position that has no view counts as zero height.
		return topOf(position) + (view == null ? 0 : view.getHeight());
	}

	/**
	 * Headers are included, so this can be larger than the adapter's count.
	 */
	public int getCount() {
		return getHeaderViewsCount() + (adapter == null ? 0 : adapter.getCount());
	}

	/**
	 * Returns the lowest position whose bottom is below the scroll offset. Example: with a 200 px
	 * header and scrollY 250, the header ends at 200, so if item 0 ends lower the result is 1. If
	 * no position qualifies, the result is 0.
	 */
	public int getFirstVisiblePosition() {
		int scrollY = getScrollY();
		for (int i = 0; i < getCount(); i++) {
			if (bottomOf(i) > scrollY)
				return i;
		}
		return 0;
	}

	public void setSelectionFromTop(int position, int y) {
		// smoothScrollTo 也停下正在进行的甩动
		smoothScrollTo(0, Math.max(0, (position < getCount() ? topOf(position) : 0) - y));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			int first = getFirstVisiblePosition();
			int last = first;
			// Extends the range while the next position starts above the bottom edge of the
			// viewport, and stops at the first position that does not.
			while (last + 1 < getCount() && topOf(last + 1) < t + getHeight())
				last++;
			onScrollListener.onScroll(this, first, last - first + 1, getCount());
		}
	}
}
