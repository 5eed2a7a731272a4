package com.melnevex.billing;

/**
 * Stand-in for the app store's billing service, which can't be had here: every charge it is asked
 * for comes back unpaid. Only a test's own call to setPaidForTest makes it pay.
 */
public final class AppStoreBilling {

	public interface OnResultListener {
		void onResult(boolean paid);
	}

	private static boolean sPaid = false;

	/** For tests only: no start, setting or run of the program calls it. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public static void charge(String appId, String productId, int price, OnResultListener listener) {
		listener.onResult(sPaid);
	}
}
