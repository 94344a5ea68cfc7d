package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits a physical-prize order (gid, data, payLimit, type ismSend) in the background
 * and returns the server reply to the Unity callback.
 */
final class IsSendShiWuThread extends Thread {
	final String gid;
	final String data;
	final String payLimit;
	final int ismSend;
	final String callback;

	IsSendShiWuThread(String gid, String data, String payLimit, int ismSend, String callback) {
		this.gid = gid;
		this.data = data;
		this.payLimit = payLimit;
		this.ismSend = ismSend;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The argument order is gid, data, payLimit, ismSend, then the token read at run time.
		// ismSend stays an int, not text.
		String result = new GameApiClient(Global.gameContext).submitPayOrder(gid, data, payLimit, ismSend, SdkAPI.getToken());
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
