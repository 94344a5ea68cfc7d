package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.biz.MailManager;

/**
 * Last step of SdkAPI.initAPI: once logged in, loads the mail list so the unread count is known.
 */
final class AfterInitThread extends Thread {

	@Override
	public final void run() {
		// Login runs first; the mail list is then requested with FriendAPI's token.
		InitDataThread.loginAndPushToken();
		MailManager.getInstance().loadMailList(FriendAPI.getToken());
	}
}
