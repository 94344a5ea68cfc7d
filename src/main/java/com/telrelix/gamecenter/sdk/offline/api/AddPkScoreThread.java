package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.addPkScore in the background and returns the result to the Unity callback.
 */
final class AddPkScoreThread extends Thread {
	final String str;
	final String callback;

	AddPkScoreThread(String str, String callback) {
		this.str = str;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.addPkScore(str);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
