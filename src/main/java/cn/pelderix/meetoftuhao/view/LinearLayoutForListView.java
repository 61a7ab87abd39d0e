/*
 * Shows one child per adapter row in a vertical LinearLayout with no scrolling or view recycling.
 * Setting an adapter registers an observer, and every change notification rebuilds all rows from
 * scratch.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A vertical layout that shows every row of an adapter (a short list inside a scrolling page). */
public class LinearLayoutForListView extends LinearLayout {
	private ListAdapter adapter;
	/**
	 * Only onChanged is handled, so an invalidation leaves the shown rows as they are.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}
	};

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first so it cannot keep rebuilding this layout after
		// being replaced.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Builds the rows at once, and a null adapter leaves the layout empty.
		bindRows();
	}

	private void bindRows() {
		// All old rows are dropped before rebuilding, so row views are never reused.
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so each change makes a fresh view for every row: a
			// 50-row adapter creates 50 views.
			addView(adapter.getView(i, null, this));
		}
	}
}
