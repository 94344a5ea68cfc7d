package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Started by SingleAPI.getRankData when there is no account: logs in in the background.
 */
final class RankDataLoginThread extends Thread {

	@Override
	public final void run() {
		// Unlike the init threads, this does not set Global.hasReady.
		InitDataThread.loginAndPushToken();
	}
}
