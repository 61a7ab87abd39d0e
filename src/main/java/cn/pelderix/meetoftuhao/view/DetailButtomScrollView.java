/*
 * A horizontal bar that code moves unless sliding is enabled: expand scrolls to the far end of its
 * single child, and collapse scrolls back to the shared rest offset. The open/close pair simply
 * forwards to them, and the expanded flag tracks the last call, not the actual scroll position.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** The bottom bar of a detail page: slides open to show its further buttons, and back. */
public class DetailButtomScrollView extends HorizontalScrollView {
	/** Where the closed bar rests, in dp from its start; each detail screen sets it. */
	public static int scrollOffset = 0;

	/**
	 * Set by expand and cleared by collapse, never by hand scrolling.
	 */
	private boolean expanded;
	/**
	 * Defaults to false, so touches are ignored until setSlide(true).
	 */
	private boolean slide;

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether the user may slide the bar by hand. */
	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void expand() {
		expanded = true;
		// The far end is the child's width minus the bar's width: a 900 px child in a 360 px bar
		// gives 540. It is 0 with no child or before layout.
		int end = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
		// Clamped at 0, so a child narrower than the bar does not scroll.
		smoothScrollTo(Math.max(end, 0), 0);
	}

	public void collapse() {
		expanded = false;
		// scrollOffset is in dp and is multiplied by the density, so 40 dp at density 2.0 gives 80
		// px; being static, the last screen to set it applies to every bar.
		smoothScrollTo((int) (scrollOffset * getResources().getDisplayMetrics().density), 0);
	}

	public boolean isOpened() {
		return isExpanded();
	}

	public void open() {
		expand();
	}

	public void close() {
		collapse();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With sliding off, neither method claims the event, so touches reach the buttons inside
		// and the parent.
		return slide && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide && super.onTouchEvent(ev);
	}
}
