package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getRate in the background and returns the result to the Unity callback.
 */
final class GetRateThread extends Thread {
	final String data;
	final String callback;

	GetRateThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// data goes to getRate unchanged, and its result goes to the callback as is.
		String result = SdkAPI.getRate(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
