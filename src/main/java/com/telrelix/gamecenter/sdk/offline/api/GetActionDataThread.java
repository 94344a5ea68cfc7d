package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getActionData in the background and returns the result to the Unity callback.
 */
final class GetActionDataThread extends Thread {
	final String callback;

	GetActionDataThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.getActionData();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
