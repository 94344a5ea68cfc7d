package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.MailManager;

/**
 * Remaining setup of FriendAPI.initAPI: logs in, then loads the mail list.
 */
final class InitThread extends Thread {

	@Override
	public final void run() {
		InitDataThread.loginAndPushToken();
		Global.hasReady = true;
		// This runs after hasReady is set, so readiness does not wait for the mail list.
		MailManager.getInstance().loadMailList(FriendAPI.getToken());
	}
}
