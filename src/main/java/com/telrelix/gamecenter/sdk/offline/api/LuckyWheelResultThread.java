package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits a lucky-wheel result for data and payLimit in the background and returns the server
 * reply to the Unity callback.
 */
final class LuckyWheelResultThread extends Thread {
	final String data;
	final String payLimit;
	final String callback;

	LuckyWheelResultThread(String data, String payLimit, String callback) {
		this.data = data;
		this.payLimit = payLimit;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The argument order is data, payLimit, then the token read at run time. Here the token
		// comes last, unlike in the fetch calls.
		String result = new GameApiClient(Global.gameContext).storePayLimitData(data, payLimit, SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
