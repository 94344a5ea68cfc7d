package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.uploadRankData in the background and returns the result to the Unity callback.
 */
final class UploadRankDataThread extends Thread {
	final String callback;

	UploadRankDataThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs here so the caller's thread is not held while it works.
		String result = SdkAPI.uploadRankData();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
