package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Fetches the competition rank list, limit being the number of rows in the background and returns
 * the server reply to the Unity callback.
 */
final class GetJingJiRankThread extends Thread {
	final String limit;
	final String callback;

	GetJingJiRankThread(String limit, String callback) {
		this.limit = limit;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The limit text is passed to fetchLimitedList exactly as the caller gave it. A new client
		// is built on every run.
		String result = new GameApiClient(Global.gameContext).fetchLimitedList(limit);
		// The server reply goes to Unity as returned, with no status wrapper added here.
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
