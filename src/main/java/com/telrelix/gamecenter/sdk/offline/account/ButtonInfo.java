/*
 * Title and target URL of one browser button, read from JSON; a missing key becomes "".
 */
package com.telrelix.gamecenter.sdk.offline.account;

import org.json.JSONObject;

/**
 * 内置浏览器底部按钮
 */
public final class ButtonInfo {

	public String title;

	public String url;

	public ButtonInfo(JSONObject json) {
		title = json.optString("title");
		url = json.optString("url");
	}

}
