package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getLogInit in the background and returns the result to the Unity callback.
 */
final class GetLogInitThread extends Thread {
	final String callback;

	GetLogInitThread(String callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The call runs on this thread so its work stays off the caller's thread.
		String result = SdkAPI.getLogInit();
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
