/*
 * A RefreshListView with one added call that shows a given row at a given distance below the top.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;

import frame.view.RefreshListView;

/** The comment list of a detail page: a refresh/load-more list that can jump to an item. */
public class DetailListView extends RefreshListView {
	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the item at the position, its top the given pixels below the list's top. */
	public void scrollToItem(int position, int offset) {
		// Jumps without animation, and an offset of 0 puts the row's top at the list's top edge;
		// positions include any header views added to the list.
		setSelectionFromTop(position, offset);
	}
}
