/*
 * Callbacks that receive drag offsets, and fling start points with their velocities.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 * 拖动、甩动的回调
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);
}
