// Stand-in for com.fxlib.util.android.FALog of the fxlib library (not available): logging to
// android.util.Log; both i and I exist because both are called.
package com.fxlib.util.android;

import android.util.Log;

public class FALog {

	private static final String TAG = "FALog";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void D(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void I(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
