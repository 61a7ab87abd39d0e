/*
 * Reports whether the device has an active network and that network is available, using the system
 * ConnectivityManager.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.StringDecoder;

public class NetworkUtils {

	/**
	 * Overwritten on every call, so it holds the manager from the latest caller's context.
	 */
	private static ConnectivityManager connectivityManager;

	public static boolean isNetworkAvailable(Context context) {
		connectivityManager = (ConnectivityManager) ContextCompat.getSystemService(context,
				ConnectivityManager.class);

		// getActiveNetworkInfo returns null when there is no active network, which maps to false.
		if (connectivityManager.getActiveNetworkInfo() != null)
			return connectivityManager.getActiveNetworkInfo().isAvailable();
		else
			return false;

	}
}
