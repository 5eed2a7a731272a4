package com.melnevex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network
{
	public static int networkChecker(Context context)
	{
		ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isMobile = cmgr.getNetworkInfo(0) != null && cmgr.getNetworkInfo(0).isConnectedOrConnecting();
		boolean isWifi = cmgr.getNetworkInfo(1) != null && cmgr.getNetworkInfo(1).isConnectedOrConnecting();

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
