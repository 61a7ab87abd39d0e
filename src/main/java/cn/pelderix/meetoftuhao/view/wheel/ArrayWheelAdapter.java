/*
 * Holds a wheel's items and hands each one out as text by index.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/** The items of a wheel, from an array. */
public class ArrayWheelAdapter {
	private final Object[] items;

	public ArrayWheelAdapter(Object[] items) {
		// A null array becomes empty, so the count is 0 instead of the call throwing.
		this.items = items == null ? new Object[0] : items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		// An index out of range gives null, and String.valueOf turns a null item into the text
		// null.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
