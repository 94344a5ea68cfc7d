package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Started by SingleAPI.showMoreGame when the game box is neither installed nor cached: same work
 * as GameboxDownloadThread.
 */
final class MoreGameDownloadThread extends Thread {

	@Override
	public final void run() {
		// This shares GameboxDownloadThread's static routine, so both paths behave the same.
		GameboxDownloadThread.fetchAndOpen();
	}
}
