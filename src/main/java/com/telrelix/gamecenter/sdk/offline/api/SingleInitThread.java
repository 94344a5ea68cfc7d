package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

/**
 * Init thread of SingleAPI.initAPI: logs in and logs how long init took since the saved init time.
 */
final class SingleInitThread extends Thread {

	@Override
	public final void run() {
		// This is read before the login so the logged time includes it. For example, saved at 1000
		// ms and finished at 3500 ms gives 2500 ms.
		long initTime = InitTimeStore.getInitTime(Global.gameContext);
		InitDataThread.loginAndPushToken();
		Global.hasReady = true;
		Logger.debug("SingleAPI", "init finished in " + (System.currentTimeMillis() - initTime) + " ms");
	}
}
