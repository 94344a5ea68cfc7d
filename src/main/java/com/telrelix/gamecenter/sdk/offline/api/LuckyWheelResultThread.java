package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits a lucky-wheel result for appkey and phoneNumber in the background and returns the server
 * reply to the Unity callback.
 */
final class LuckyWheelResultThread extends Thread {
	final String appkey;
	final String phoneNumber;
	final String callback;

	LuckyWheelResultThread(String appkey, String phoneNumber, String callback) {
		this.appkey = appkey;
		this.phoneNumber = phoneNumber;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String result = new GameApiClient(Global.gameContext).storePayLimitData(appkey, phoneNumber, SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
