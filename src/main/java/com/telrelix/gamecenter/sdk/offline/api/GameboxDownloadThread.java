package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.AppInfo;
import com.telrelix.gamecenter.sdk.offline.api2.AppInfoRequest;

/**
 * Fetches the game box's download info in the background, caches it and offers the download.
 */
final class GameboxDownloadThread extends Thread {

	@Override
	public final void run() {
		fetchAndOpen();
	}

	/**
	 * AppInfoRequest.fetchAppInfo asks for the game box (app 1100). The result is cached under
	 * Global.appId, the key SingleAPI.downloadGamebox and showMoreGame look it up by.
	 */
	static void fetchAndOpen() {
		AppInfo app = new AppInfoRequest(Global.gameContext).fetchAppInfo();
		// A failed request gives null or an AppInfo without a URL; that is not cached.
		if (app != null && app.downloadUrl != null) {
			// Cached before the download opens, so lookups by Global.appId find it from here on.
			Global.gameboxApp = app;
			Global.apps.put(Global.appId, app);
			SingleAPI.openDownloadOrBrowser(Global.gameContext, app);
		}
	}
}
