package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Fetches the player's collection counters in the background and returns the server reply to the
 * Unity callback.
 */
final class GetCollectionDataThread extends Thread {
	final String callback;

	GetCollectionDataThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The token is read at run time. The reply goes to Unity unchanged.
		String result = new GameApiClient(Global.gameContext).fetchCounters(SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
