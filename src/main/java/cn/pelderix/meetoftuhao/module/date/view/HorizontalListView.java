/*
 * Lays adapter views side by side and scrolls them horizontally using a GestureDetector. Every
 * layout pass asks the adapter for all positions, reusing the child at the same index. It then
 * measures and places the children from the scroll offset and records the content width that
 * bounds scrolling. Scroll gestures change the offset and request a new layout; single taps become
 * item clicks on the child under the finger; data changes clear the children so they are rebuilt.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表（礼物、推荐地点）
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int dividerWidth = 0;
	/**
	 * Pixels the content is shifted left, kept between 0 and contentWidth minus the view width.
	 */
	private int scrollOffset = 0;
	/**
	 * Sum of the child widths plus the gaps between them, recomputed in every onLayout.
	 */
	private int contentWidth = 0;
	private GestureDetector gestureDetector;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event lets the detector go on to report scrolls and
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// reveals later items.
				scrollBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A child's index equals its adapter position, because onLayout adds children in
				// order for every position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDividerWidth(int width) {
		this.dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// A new adapter starts at the left edge, while data changes reported through the observer
		// keep the current offset.
		scrollOffset = 0;
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * With all children removed, the next onLayout calls getView with no view to reuse.
	 */
	private void reset() {
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	private void scrollBy(int dx) {
		// Three 360-pixel children with a 10-pixel divider give a contentWidth of 1100, so in a
		// 1080-wide view the offset stays between 0 and 20.
		int max = Math.max(0, contentWidth - getWidth());
		scrollOffset = Math.max(0, Math.min(max, scrollOffset + dx));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			// When the adapter returns a different view, it replaces the one at this index; a
			// reused view stays in place.
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Children without params get a wrap-content width and the full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, params, true);
			}
		}
		// Removes children left over after the adapter shrank.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		int x = -scrollOffset;
		contentWidth = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int childWidth = child.getLayoutParams().width;
			// A positive params width is measured exactly, while wrap or match widths may grow up
			// to the list's own width. The height is always the full list height.
			child.measure(childWidth > 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, height);
			x += w + dividerWidth;
			// No divider is counted after the last child, so the last item can scroll exactly to
			// the right edge.
			contentWidth += w + (i < count - 1 ? dividerWidth : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// Every event is fed to the detector. From the first ACTION_MOVE the gesture is taken from
		// the children, so drags scroll the list while taps still reach child click listeners.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once the gesture has been intercepted, the following events arrive here and keep driving
		// the same detector.
		return gestureDetector.onTouchEvent(event);
	}
}
