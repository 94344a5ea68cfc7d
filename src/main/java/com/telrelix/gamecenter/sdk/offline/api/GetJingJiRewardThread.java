package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Fetches the competition rewards of the player in the background and returns the server reply to
 * the Unity callback.
 */
final class GetJingJiRewardThread extends Thread {
	final String callback;

	GetJingJiRewardThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The token is read when run starts, not at construction, so it reflects any login that
		// finished before then.
		String result = new GameApiClient(Global.gameContext).fetchWallet(SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
