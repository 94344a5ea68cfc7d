/*
 * Runs AccountBiz.autoLogin with the global game context on its own thread once started.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

final class AutoLoginThread extends Thread {
	
	@Override
	public final void run() {
		new AccountBiz(Global.gameContext).autoLogin();
	}
}
