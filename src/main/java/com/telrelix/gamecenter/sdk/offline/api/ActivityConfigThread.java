package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

import org.json.JSONObject;

/**
 * Requests the activity (pay-limit) config for data and payLimit in the background and
 * returns the server reply to the Unity callback.
 */
final class ActivityConfigThread extends Thread {
	final String data;
	final String payLimit;
	final String callback;

	ActivityConfigThread(String data, String payLimit, String callback) {
		this.data = data;
		this.payLimit = payLimit;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The token is read when the thread runs, not when it is constructed.
		JSONObject json = new GameApiClient(Global.gameContext).requestPayLimitData(data, payLimit, SdkAPI.getToken());
		// The client answers null on failure; Unity then gets "".
		String result = json != null ? json.toString() : "";
		// Sent from this worker thread, not the UI thread.
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
