package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getPkUserCount in the background and returns the result to the Unity callback.
 */
final class GetPkUserCountThread extends Thread {
	final String callback;

	GetPkUserCountThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs here so the caller's thread is not held while it works.
		String result = SdkAPI.getPkUserCount();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
