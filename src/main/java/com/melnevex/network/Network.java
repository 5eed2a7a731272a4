/*
 * Provides two connectivity checks built on ConnectivityManager. networkChecker returns 0 when a
 * mobile or Wi-Fi network is connected or connecting, and 1 otherwise. isNetworkAvailbe returns
 * true only when the active network is fully connected; IAPNetwork uses it before each request.
 */
package com.melnevex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network
{
	public static int networkChecker(Context context)
	{
		ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null test comes first because getNetworkInfo returns null for a network type the
		// device lacks.
		boolean isMobile = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean isWifi = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

		if (isMobile || isWifi)
			return 0;
		else
			return 1;
	}

	public static boolean isNetworkAvailbe(Context context) {
		boolean isNetworkAvailbe = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			isNetworkAvailbe = true;
		}
		return isNetworkAvailbe;
	}

}
