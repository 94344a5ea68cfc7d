package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.pkBaomin in the background and returns the result to the Unity callback.
 */
final class PkBaominThread extends Thread {
	final String data;
	final String callback;

	PkBaominThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to pkBaomin unchanged, and its result goes to the callback as is.
		String result = SdkAPI.pkBaomin(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
