/*
 * Static helpers with no shared state except lastTime, the timestamp behind isIntervalElapsed,
 * which all callers share. The balance and quota checks read MyApplication.currentUser and
 * settingsHolder, so those must be set before the checks are called.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/** Small helpers the screens share: formatting, checks, sizes, the top activity. */
public class CommonUtils {
	private static long lastTime = 0;

	/** Gives a server image/page address its scheme when it comes without one. */
	public static String normalizeProtocol(String url) {
		// A null address becomes empty instead of failing.
		if (url == null) {
			return "";
		}
		// Only addresses that start with the first decoded prefix get the second decoded prefix
		// put in front; all others come back unchanged.
		if (url.startsWith(StringDecoder.decode(""))) {
			return StringDecoder.decode("") + url;
		}
		return url;
	}

	/** A number without a needless fraction: 12.0 -> "12", 12.5 -> "12.5". */
	public static String formatNumber(double value) {
		// At most two decimals are kept: 3.14159 gives "3.14".
		return new DecimalFormat("0.##").format(value);
	}

	public static String formatNumber(Double value) {
		// A null value prints as "0".
		return formatNumber(value == null ? 0 : value.doubleValue());
	}

	public static String getFormattedString(Context context, String[] args, int resId) {
		// The array is spread out as the format arguments, so its order must match the
		// placeholders in the string resource.
		return context.getString(resId, (Object[]) args);
	}

	/** The class name of the activity on top of the task, or null. */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// If there is no task, or the task has no top activity, the result is null.
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/** The device's first non-loopback IPv4 address, or "". */
	public static String getLocalIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes means IPv4, so IPv6 addresses are passed over.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as no interfaces being available, falls through to the empty
			// result.
			e.printStackTrace();
		}
		return "";
	}

	/** Stops a list's fling by cancelling its touch. */
	public static void stopListScroll(View listView) {
		long now = SystemClock.uptimeMillis();
		// A cancel event at the origin ends the touch stream, which stops the list's fling. The
		// event is recycled after dispatch because obtain takes it from a pool.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		listView.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		// Views whose layout params carry no margins are left unchanged.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	/** Province and city as one place name. */
	public static String joinPlaceName(String province, String city) {
		// Equal names give the name once; TextUtils.equals also counts two nulls as equal, in
		// which case null is returned.
		return TextUtils.equals(province, city) ? city : province + StringDecoder.decode("") + city;
	}

	public static boolean isValidJson(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		try {
			// Only a JSON object passes; a top-level array or a bare value throws, so the result
			// is false.
			new JSONObject(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A number typed in a field (phone number, amount): digits only. */
	public static boolean isNumber(String text) {
		// Signs, spaces and decimal points fail: "-5" and "1.5" are refused.
		return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
	}

	/** A new password, as the app's password screens take it: anything typed. */
	public static boolean isValidPassword(String text) {
		return !TextUtils.isEmpty(text);
	}

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cut to 15; 3 dp
		// gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Date parseDate(String text, String format) {
		try {
			// A new formatter is made on each call, in the default locale; unparsable text or a
			// bad pattern gives null.
			return new SimpleDateFormat(format).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	/** True once the interval has passed since the last true answer (guards double taps). */
	public static boolean isIntervalElapsed(long interval) {
		long now = System.currentTimeMillis();
		// The interval must be strictly exceeded. With an interval of 500, a call 300 ms after a
		// true answer gives false and leaves lastTime as it was, while a call 600 ms after gives
		// true and restarts the wait. lastTime starts at 0, so the first call is true.
		if (now - lastTime > interval) {
			lastTime = now;
			return true;
		}
		return false;
	}

	/** Whether the price exceeds the user's second balance (flowers/silver). */
	public static boolean exceedsDiamondBalance(Double price) {
		// A null price never exceeds the balance; a null balance counts as 0, so any positive
		// price exceeds it.
		return price != null && price.doubleValue() > valueOf(MyApplication.currentUser.getDiamonds());
	}

	/** Whether the price exceeds the user's first balance (coins/gold). */
	public static boolean exceedsCoinBalance(Double price) {
		return price != null && price.doubleValue() > valueOf(MyApplication.currentUser.getCoins());
	}

	private static double valueOf(Double value) {
		return value == null ? 0 : value.doubleValue();
	}

	/** The part of a price the user's points can pay, 10 points a unit. */
	public static long calcQuotaLimit(Double price) {
		// For example, 255 points give 25 and a price of 30.7 is cut to 30, so the limit is 25; a
		// null price gives 0.
		long byPoints = (long) (MyApplication.settingsHolder.getPoints() / 10);
		return Math.min(byPoints, (long) valueOf(price));
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, that is, while the lock screen is up.
		return km.inKeyguardRestrictedInputMode();
	}

	/** Compares the calendar days of two dates: <0, 0 or >0. */
	public static int compareDays(Date first, Date second) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		int byYear = a.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		// The year decides first, so the last day of one year comes before the first day of the
		// next even though its day-of-year number is larger.
		return byYear != 0 ? byYear : a.get(Calendar.DAY_OF_YEAR) - b.get(Calendar.DAY_OF_YEAR);
	}

	/** Keeps the letters and digits of a name (drops symbols and emoji). */
	public static String stripSpecialChars(String text) {
		StringBuilder sb = new StringBuilder();
		// Steps by code point, not by char, so a surrogate pair such as an emoji is tested and
		// skipped as a whole.
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			if (Character.isLetterOrDigit(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}
}
