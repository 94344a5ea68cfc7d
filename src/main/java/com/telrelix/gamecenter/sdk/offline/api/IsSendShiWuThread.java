package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits a physical-prize order (gid type, data, payLimit data1, type ismSend) in the background
 * and returns the server reply to the Unity callback.
 */
final class IsSendShiWuThread extends Thread {
	final String type;
	final String data;
	final String data1;
	final int ismSend;
	final String callback;

	IsSendShiWuThread(String type, String data, String data1, int ismSend, String callback) {
		this.type = type;
		this.data = data;
		this.data1 = data1;
		this.ismSend = ismSend;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String result = new GameApiClient(Global.gameContext).submitPayOrder(type, data, data1, ismSend, SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
