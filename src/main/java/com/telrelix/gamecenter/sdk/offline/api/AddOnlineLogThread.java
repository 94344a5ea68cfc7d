package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;

/**
 * Reports the time played since the last init (saved by initAPI) in the background.
 */
final class AddOnlineLogThread extends Thread {

	@Override
	public final void run() {
		// Milliseconds since the stored init time. For example, init at 1,000,000 and now
		// 1,600,000 reports 600,000, which is ten minutes.
		long time = System.currentTimeMillis() - InitTimeStore.getInitTime(Global.gameContext);
		new GameApiClient(Global.gameContext).reportPlayTime(SdkAPI.getToken(), time);
	}
}
