/*
 * Extends DeviceInfo with three public fields and six names for one conversion: each method passes
 * dp to the inherited dip2px and returns its result unchanged.
 */
package cn.pelderix.meetoftuhao.bean;

public class ScreenInfo extends DeviceInfo {

	public String deviceId;
	public String subscriberId;
	public int maxBitmapSize;

	public int dpToPx(int dp) {
		return dip2px(dp);
	}

	public int dp2px(int dp) {
		return dip2px(dp);
	}

	public int dipToPx(int dp) {
		return dip2px(dp);
	}

	public int toPx(int dp) {
		return dip2px(dp);
	}

	public int toPixels(int dp) {
		return dip2px(dp);
	}

	public int getScaledSize(int dp) {
		return dip2px(dp);
	}
}
