package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getRecharge in the background and returns the result to the Unity callback.
 */
final class GetRechargeThread extends Thread {
	final String callback;

	GetRechargeThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs here so the caller's thread is not held.
		String result = SdkAPI.getRecharge();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
