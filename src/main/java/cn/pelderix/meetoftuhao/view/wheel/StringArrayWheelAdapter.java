/*
 * Works the same as ArrayWheelAdapter but accepts only strings.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/** The items of a wheel, from a string array. */
public class StringArrayWheelAdapter extends ArrayWheelAdapter {
	public StringArrayWheelAdapter(String[] items) {
		super(items);
	}
}
