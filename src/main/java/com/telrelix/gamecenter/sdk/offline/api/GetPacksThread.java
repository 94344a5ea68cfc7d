package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Fetches the detail of the packs of type data in the background and returns the server reply to
 * the Unity callback.
 */
final class GetPacksThread extends Thread {
	final String data;
	final String callback;

	GetPacksThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The token comes first, then data as the type. The token is read at run time, not at
		// construction.
		String result = new GameApiClient(Global.gameContext).fetchTypeDetail(SdkAPI.getToken(), data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
