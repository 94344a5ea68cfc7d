// Stand-in for com.fxlib.util.android.FAToast of the fxlib library (not available): a short toast.
package com.fxlib.util.android;

import android.content.Context;
import android.widget.Toast;

public class FAToast {

	/** Must be called on the UI thread. */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
