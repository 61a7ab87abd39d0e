/*
 * Contract for a recogniser that consumes motion events, reports whether a scale or a drag is in
 * progress, and notifies an OnGestureListener.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * 图片控件的手势识别
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent event);

	boolean isScaling();

	boolean isDragging();

	void setListener(OnGestureListener listener);
}
