/*
 * Builds a purchase description from the stored UFO preference, the price and the current time,
 * joined by underscores. A price of 1200 gives the stored value, then _1200_, then the time in
 * Const.DATE_FORMAT.
 */
package com.melnevex.iap;

import android.content.Context;

import com.melnevex.network.Const;
import com.melnevex.util.Util;

import java.text.SimpleDateFormat;

public class IAP_Util {

	public static String getDesc(Context context, int price)
	{
		Util util = new Util(context);
		SimpleDateFormat sf = new SimpleDateFormat(Const.DATE_FORMAT);
		String time = sf.format(System.currentTimeMillis());
		String tid = new StringBuilder(String.valueOf(util.getStringPreferences(Const.UFO))).append("_").append(price).append("_").append(time).toString();
		return tid;
	}

}
