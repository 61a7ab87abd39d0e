/*
 * A vertical ScrollView that gives up gestures that are mostly horizontal, so a horizontal list
 * inside it can scroll.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含横向列表的 ScrollView：横向滑动时不拦截，交给横向列表
 */
public class SolveHLvScrollView extends ScrollView {
	/**
	 * Touch point of the last ACTION_DOWN, used as the origin for judging the direction of each
	 * move.
	 */
	private float downX;
	private float downY;

	public SolveHLvScrollView(Context context) {
		super(context);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Compares the total distance from the down point. A move of 30px across and 10px down
			// returns false, so the child keeps the gesture. A tie, or a mainly vertical move,
			// falls through to the normal ScrollView decision.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
