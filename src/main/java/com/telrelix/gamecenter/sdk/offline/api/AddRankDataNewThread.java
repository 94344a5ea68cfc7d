package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.addRankDataNew in the background and returns the result to the Unity callback.
 */
final class AddRankDataNewThread extends Thread {
	final String str;
	final String callback;

	AddRankDataNewThread(String str, String callback) {
		this.str = str;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.addRankDataNew(str);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
