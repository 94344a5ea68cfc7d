package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.birdAd in the background and returns the result to the Unity callback.
 */
final class BirdAdThread extends Thread {
	final String callback;

	BirdAdThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.birdAd();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
