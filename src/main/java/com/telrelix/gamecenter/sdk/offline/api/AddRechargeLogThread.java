package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.addRechargeLog in the background and returns the result to the Unity callback.
 */
final class AddRechargeLogThread extends Thread {
	final String data;
	final String callback;

	AddRechargeLogThread(String data, String callback) {
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.addRechargeLog(data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
