package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.getCDKey in the background and returns the result to the Unity callback.
 */
final class GetCdKeyThread extends Thread {
	final String cdkey;
	final String callback;

	GetCdKeyThread(String cdkey, String callback) {
		this.cdkey = cdkey;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Sent as returned, from this worker thread.
		String result = SdkAPI.getCDKey(cdkey);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
