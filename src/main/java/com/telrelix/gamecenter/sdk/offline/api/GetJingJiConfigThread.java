package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

import org.json.JSONObject;

/**
 * Fetches the competition config in the background and returns the server reply to the Unity
 * callback.
 */
final class GetJingJiConfigThread extends Thread {
	final String callback;

	GetJingJiConfigThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// No token is sent. Failures reach Unity as an empty string, not null.
		JSONObject json = new GameApiClient(Global.gameContext).fetchOfflineInfo();
		// The client answers null on failure; Unity then gets "".
		String result = json != null ? json.toString() : "";
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
