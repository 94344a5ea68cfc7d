package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Started by SingleAPI.commitConsumeScore when there is no account: logs in in the background
 * (the score is not committed).
 */
final class ConsumeScoreLoginThread extends Thread {

	@Override
	public final void run() {
		// Only logs in; the score is not resent here.
		InitDataThread.loginAndPushToken();
	}
}
