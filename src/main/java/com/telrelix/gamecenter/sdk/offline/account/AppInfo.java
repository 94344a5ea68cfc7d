/*
 * Download entry for an app, parsed from JSON into public fields that callers read directly.
 */
package com.telrelix.gamecenter.sdk.offline.account;

import org.json.JSONObject;

/**
 * 可下载的应用信息
 */
public final class AppInfo {

	public int appId;

	/**
	 * 下载方式, 2为通过Google Play安装
	 */
	public int downloadType;

	public String packageName;

	public String downloadUrl;

	public String name;

	public AppInfo(JSONObject json) {
		appId = json.optInt("appId");
		downloadType = json.optInt("downloadType");
		// The null fallback lets callers detect absent text instead of getting "".
		packageName = json.optString("packageName", null);
		downloadUrl = json.optString("downloadUrl", null);
		name = json.optString("name", null);
	}

}
