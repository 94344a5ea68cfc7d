// Stand-in for the WeChat share SDK (com.telrelix.wxsdk): logs the share request and does nothing else.
package com.telrelix.wxsdk.api;

import android.content.Context;
import android.util.Log;

public class WXApi {

	public static void sdkShareToWx(Context context, boolean toTimeline, int type, String title, String content) {
		Log.d("WXApi", "sdkShareToWx toTimeline=" + toTimeline + " type=" + type + " title=" + title + " content=" + content);
	}
}
