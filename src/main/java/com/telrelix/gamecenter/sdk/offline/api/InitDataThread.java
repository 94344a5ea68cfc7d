package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityDataManager;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.biz.MailManager;

/**
 * Background part of SdkAPI.initAPI: logs in and marks the SDK ready.
 */
final class InitDataThread extends Thread {

	@Override
	public final void run() {
		loginAndPushToken();
		// This is set once the login attempt returns, whether or not it produced an account.
		Global.hasReady = true;
	}

	/**
	 * Quick login when there is no current account, then pushes token and uid to the activity, mail
	 * and list holders as FriendAPI.login does. Synchronized, so init threads started together log
	 * in only once.
	 */
	static synchronized void loginAndPushToken() {
		// An existing account is reused, so repeated calls do not log in again.
		if (AccountAPI.getCurrentAccount() == null) {
			new AccountBiz(Global.gameContext).quickLogin();
		}
		// This is checked again because quickLogin may leave no account. In that case no token or
		// uid is pushed.
		if (AccountAPI.getCurrentAccount() != null) {
			ActivityDataManager.getInstance(Global.gameContext).setToken(FriendAPI.getToken());
			MailManager.getInstance().setToken(FriendAPI.getToken());
			ActivityListHolder.getInstance(Global.gameContext).setUid(FriendAPI.getUid());
		}
	}
}
