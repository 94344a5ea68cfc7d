package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Uploads the player's rewards data in the background and returns the server reply to the Unity
 * callback.
 */
final class AddRewardsThread extends Thread {
	final String data;
	final String callback;

	AddRewardsThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The token comes first and the data is passed unchanged. The reply goes to Unity as is.
		String result = new GameApiClient(Global.gameContext).submitDataBlob(SdkAPI.getToken(), data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
