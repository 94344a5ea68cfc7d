package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Reports an achievement (chengjiu) score in the background; nothing is returned to the game.
 */
final class AddChenJiuThread extends Thread {
	final int score;

	AddChenJiuThread(int score) {
		this.score = score;
	}

	@Override
	public final void run() {
		// The token is taken at run time. The reply is discarded.
		new GameApiClient(Global.gameContext).reportScore(SdkAPI.getToken(), score);
	}
}
