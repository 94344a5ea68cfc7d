package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.addRankData in the background and returns the result to the Unity callback.
 */
final class AddRankDataThread extends Thread {
	final String str;
	final String callback;

	AddRankDataThread(String str, String callback) {
		this.str = str;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Same call as AddRankDataJThread, but the result goes to Unity instead.
		String result = SdkAPI.addRankData(str);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
