/*
 * Shows an adapter's views side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView, and rebuilds them whenever the adapter reports a change. setAdapter moves
 * the data-set observer from the old adapter to the new one and fills the row at once. needScroll
 * can switch scrolling off, and scrollToOffset defers the scroll until after layout.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The strip of a dynamic's pictures: lays out the adapter's views in a row, scrolling only when the
 * row is wider than the screen.
 */
public class PictureListView extends HorizontalScrollView {

	private LinearLayout row;
	private ListAdapter adapter;
	/**
	 * When false, both touch overrides return false, so the strip neither scrolls nor consumes
	 * touches.
	 */
	private boolean needScroll = true;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public PictureListView(Context context) {
		this(context, null);
	}

	public PictureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	private void fill() {
		// Every change rebuilds all children with a null convertView, so nothing is recycled; a
		// null adapter leaves the row empty.
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	public void scrollToOffset(final int offset) {
		// Posting waits until the row has been laid out, because HorizontalScrollView.scrollTo
		// clamps to the child's width, which is still zero before layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(offset, 0);
			}
		});
	}

	public void setScrollOffset(int offset) {
		scrollToOffset(offset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return needScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needScroll && super.onTouchEvent(ev);
	}
}
