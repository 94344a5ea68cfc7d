package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getScoreList in the background and returns the result to the Unity callback.
 */
final class GetScoreListThread extends Thread {
	final String data;
	final String callback;

	GetScoreListThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to getScoreList unchanged, and its result goes to the callback as is.
		String result = SdkAPI.getScoreList(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
