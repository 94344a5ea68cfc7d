package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

import org.json.JSONObject;

/**
 * Requests the activity (pay-limit) config for appkey and phoneNumber in the background and
 * returns the server reply to the Unity callback.
 */
final class ActivityConfigThread extends Thread {
	final String appkey;
	final String phoneNumber;
	final String callback;

	ActivityConfigThread(String appkey, String phoneNumber, String callback) {
		this.appkey = appkey;
		this.phoneNumber = phoneNumber;
		this.callback = callback;
	}

	@Override
	public final void run() {
		JSONObject json = new GameApiClient(Global.gameContext).requestPayLimitData(appkey, phoneNumber, SdkAPI.getToken());
		// The client answers null on failure; Unity then gets "".
		String result = json != null ? json.toString() : "";
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
