package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits the encoded score data str in the background and returns the server reply to the Unity
 * callback.
 */
final class AddScoreByMcThread extends Thread {
	final String str;
	final String callback;

	AddScoreByMcThread(String str, String callback) {
		this.str = str;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// str is passed as already encoded; this thread does no encoding.
		String result = new GameApiClient(Global.gameContext).submitEncodedData(SdkAPI.getToken(), str);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
