// Stand-in for the WeChat share SDK (com.telrelix.wxsdk): keeps each share it was asked for and sends nothing.
package com.telrelix.wxsdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXApi {
	/** Every share asked for, as {toTimeline, type, title, content}, so a run or test can read them. */
	public static final List<Object[]> shares = new ArrayList<Object[]>();

	public static void sdkShareToWx(Context context, boolean toTimeline, int type, String title, String content) {
		synchronized (shares) {
			shares.add(new Object[] { toTimeline, type, title, content });
		}
	}
}
