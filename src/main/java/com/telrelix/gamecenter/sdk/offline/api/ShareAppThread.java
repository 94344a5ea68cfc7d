package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.shareApp in the background and returns the result to the Unity callback.
 */
final class ShareAppThread extends Thread {
	final String data;
	final String callback;

	ShareAppThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to shareApp unchanged, and its result goes to the callback as is.
		String result = SdkAPI.shareApp(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
