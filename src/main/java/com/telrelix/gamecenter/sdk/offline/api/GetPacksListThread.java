package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getPacksList in the background and returns the result to the Unity callback.
 */
final class GetPacksListThread extends Thread {
	final String callback;

	GetPacksListThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs here so the caller's thread is not held while it works.
		String result = SdkAPI.getPacksList();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
