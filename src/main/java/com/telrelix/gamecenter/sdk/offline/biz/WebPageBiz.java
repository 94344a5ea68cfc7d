/*
 * Clears one stored web page entry: the "web_page" key in the store named "webpage_" plus the key
 * suffix.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.PrefsStore;

public final class WebPageBiz
{
	/**
	 * Read once per instance, when it is created.
	 */
	String appId = ApiUrls.getKeySuffix();
	
	public final void clearWebPage(Context context)
	{
		PrefsStore.remove(context, "webpage_" + this.appId, "web_page");
	}
}
