/*
 * WheelView calls the first method on touch down and the second when the drag is released and the
 * wheel settles.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/** Told when the user starts turning a wheel and when it has settled on an item. */
public interface OnWheelChangedListener {
	void onChangeStarted(WheelView wheel);

	void onChangeFinished(WheelView wheel);
}
