package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits the score data of type cBanji in the background and returns the
 * server reply to the Unity callback.
 */
final class AddScoreThread extends Thread {
	final String data;
	final String cBanji;
	final String callback;

	AddScoreThread(String data, String cBanji, String callback) {
		this.data = data;
		this.cBanji = cBanji;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Argument order is data, cBanji, token. The other submit calls here take the token first.
		String result = new GameApiClient(Global.gameContext).submitData(data, cBanji, SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
