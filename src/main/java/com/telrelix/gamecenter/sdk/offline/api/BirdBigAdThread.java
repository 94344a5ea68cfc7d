package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.birdBigAd in the background and returns the result to the Unity callback.
 */
final class BirdBigAdThread extends Thread {
	final String callback;

	BirdBigAdThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.birdBigAd();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
