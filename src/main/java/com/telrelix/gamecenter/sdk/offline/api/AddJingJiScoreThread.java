package com.telrelix.gamecenter.sdk.offline.api;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api2.GameApiClient;

/**
 * Submits a competition (jingji) score in the background and returns the server reply to the Unity
 * callback.
 */
final class AddJingJiScoreThread extends Thread {
	final String score;
	final String callback;

	AddJingJiScoreThread(String score, String callback) {
		this.score = score;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The score is passed on as the given string. The client's reply goes to Unity unchanged.
		String result = new GameApiClient(Global.gameContext).submitOfflineScore(SdkAPI.getToken(), score);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
