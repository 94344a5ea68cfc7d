package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;

/**
 * Last step of SdkAPI.initAPIT: waits for the login and reports the init result to the Unity
 * callback as {"status":1,"data":uid}, or status -2 "not login" (online) / -1 "net error".
 */
final class InitCallbackThread extends Thread {
	final String callback;

	InitCallbackThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// This waits on the shared synchronized login, so the account check below sees its
		// outcome.
		InitDataThread.loginAndPushToken();
		String result;
		if (AccountAPI.getCurrentAccount() != null) {
			result = SingleAPI.getJsonString(SingleAPI.STATUS_SUCCESS, FriendAPI.getUid());
		} else if (SysCaller.isNetWorking(Global.gameContext)) {
			result = SingleAPI.getJsonString(SingleAPI.STATUS_NOT_LOGIN, "not login");
		} else {
			result = SingleAPI.getJsonString(SingleAPI.STATUS_NET_ERROR, "net error");
		}
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
