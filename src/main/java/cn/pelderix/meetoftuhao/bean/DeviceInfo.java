/*
 * Holds screen metrics; dip2px rounds dp times density, so 10dp at 2.75 gives 28.
 */
package cn.pelderix.meetoftuhao.bean;

public class DeviceInfo {

	public int screenWidth;
	public int screenHeight;
	public float density;

	public int dip2px(int dp) {
		return (int) (dp * density + 0.5f);
	}
}
